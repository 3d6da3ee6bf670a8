#!/usr/bin/env python3
"""Writes the default skin src/main/assets/skin/skin_1.nsk in the plainest form app.dialog.SkinParser
reads: big-endian DataOutputStream values, strings as an int length and UTF-8 bytes, pairs as two
ints ([day, night]), images as PNG bytes drawn here from plain shapes.

What the readers take each field for (the names in app.dialog are labels of the file's order):
  style (KeyboardLayout)   1 keyboard background ids, 2/3 translator field/hint colours, 4/5
                           candidate text colours, 9 panel background colour, 10/11 panel text and
                           selected text colours, 12 panel background ids, 31 translator bar ids,
                           32 handwriting ink, 33-35 tab colours, 40-43 cloud row
  toolbar (ToolbarConfig)  margin = background ids, spacing = height; keys: type = key code,
                           flags/code = width/height, position/size = icon ids and pressed ids
  layout (KeyLabelSpec)    fontSize = language (101 Chinese, 102 English/Latin, 103 Uyghur,
                           104 Kazakh, 105 Kirgiz), gravity = layout number in the language,
                           label = name, hint = tag (KeyboardTagCategory), insets/extents = toolbar
                           icon ids of the RTL language key, bounds = background ids, alpha = 0 for
                           a language's layouts and 1 for the number layout
  key (KeyboardSettings)   widthUnit/heightUnit/heightUnitAlt/paddingUnit = x, y, width, height;
                           popupOffsets = text colours, touchArea = background ids, hitArea =
                           pressed background ids, hintArea = hint colours, labels = the labels a
                           flick or long press commits, marginTop/Bottom/Right/Left = popup x shift,
                           y shift, width, height, shadowBounds = popup text colours, iconBounds =
                           popup background ids, rowCount = function (301 shift, 302 numbers,
                           303 symbols, 304 delete, 305 enter, 306 space, 307 back, 309 pinyin,
                           310 handwriting), keyBounds/pressedBounds = icon and active icon ids,
                           keyTextSize = list tag of a code-3 key
"""
import os
import struct
import sys
import zlib

WIDTH = 1080
TOOLBAR_H = 130
ROW_H = 160
HEIGHT = TOOLBAR_H + 4 * ROW_H


# ---------------------------------------------------------------- images

def png(w, h, pixels):
    raw = b''.join(b'\x00' + bytes(pixels[y * w * 4:(y + 1) * w * 4]) for y in range(h))

    def chunk(kind, data):
        c = struct.pack('>I', len(data)) + kind + data
        return c + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def canvas(w, h, argb=0):
    px = [0] * (w * h * 4)
    if argb:
        for i in range(w * h):
            set_px(px, w, i % w, i // w, argb)
    return px


def set_px(px, w, x, y, argb):
    i = (y * w + x) * 4
    px[i:i + 4] = [(argb >> 16) & 255, (argb >> 8) & 255, argb & 255, (argb >> 24) & 255]


def shape_px(w, h, mx, my, radius, argb):
    """One solid rounded rectangle, mx/my in from the sides and the top/bottom."""
    px = canvas(w, h)
    for y in range(my, h - my):
        for x in range(mx, w - mx):
            cx = min(max(x, mx + radius), w - mx - radius - 1)
            cy = min(max(y, my + radius), h - my - radius - 1)
            if (x - cx) ** 2 + (y - cy) ** 2 <= radius ** 2:
                set_px(px, w, x, y, argb)
    return px


def rounded(w, h, margin, radius, argb):
    return png(w, h, shape_px(w, h, margin, margin, radius, argb))


def solid(argb):
    return png(8, 8, canvas(8, 8, argb))


FONT = {  # 5x7 glyphs, one string a row
    ' ': ['00000'] * 7,
    'A': ['01110', '10001', '10001', '11111', '10001', '10001', '10001'],
    'B': ['11110', '10001', '10001', '11110', '10001', '10001', '11110'],
    'C': ['01111', '10000', '10000', '10000', '10000', '10000', '01111'],
    'D': ['11110', '10001', '10001', '10001', '10001', '10001', '11110'],
    'E': ['11111', '10000', '10000', '11110', '10000', '10000', '11111'],
    'F': ['11111', '10000', '10000', '11110', '10000', '10000', '10000'],
    'G': ['01111', '10000', '10000', '10111', '10001', '10001', '01111'],
    'H': ['10001', '10001', '10001', '11111', '10001', '10001', '10001'],
    'I': ['01110', '00100', '00100', '00100', '00100', '00100', '01110'],
    'J': ['00111', '00010', '00010', '00010', '00010', '10010', '01100'],
    'K': ['10001', '10010', '10100', '11000', '10100', '10010', '10001'],
    'L': ['10000', '10000', '10000', '10000', '10000', '10000', '11111'],
    'M': ['10001', '11011', '10101', '10101', '10001', '10001', '10001'],
    'N': ['10001', '11001', '10101', '10011', '10001', '10001', '10001'],
    'O': ['01110', '10001', '10001', '10001', '10001', '10001', '01110'],
    'P': ['11110', '10001', '10001', '11110', '10000', '10000', '10000'],
    'Q': ['01110', '10001', '10001', '10001', '10101', '10010', '01101'],
    'R': ['11110', '10001', '10001', '11110', '10100', '10010', '10001'],
    'S': ['01111', '10000', '10000', '01110', '00001', '00001', '11110'],
    'T': ['11111', '00100', '00100', '00100', '00100', '00100', '00100'],
    'U': ['10001', '10001', '10001', '10001', '10001', '10001', '01110'],
    'V': ['10001', '10001', '10001', '10001', '10001', '01010', '00100'],
    'W': ['10001', '10001', '10001', '10101', '10101', '10101', '01010'],
    'X': ['10001', '10001', '01010', '00100', '01010', '10001', '10001'],
    'Y': ['10001', '10001', '01010', '00100', '00100', '00100', '00100'],
    'Z': ['11111', '00001', '00010', '00100', '01000', '10000', '11111'],
}


def draw_word(px, w, h, text, argb, scale):
    tw = len(text) * 6 * scale - scale
    ox, oy = (w - tw) // 2, (h - 7 * scale) // 2
    for n, ch in enumerate(text):
        for r, row in enumerate(FONT[ch]):
            for c, bit in enumerate(row):
                if bit == '1':
                    for dy in range(scale):
                        for dx in range(scale):
                            set_px(px, w, ox + n * 6 * scale + c * scale + dx, oy + r * scale + dy, argb)


def text_icon(text, argb, back=0):
    w, h = 96, 64
    px = canvas(w, h, back)
    draw_word(px, w, h, text, argb, 5)
    return png(w, h, px)


def word_icon(word, shape, ink, w, h, mx, my, max_scale, radius=None, pad=20):
    """A key with no text of its own: one solid pill (or rounded shape of the given radius), with
    the key's word on it as large as fits in the width less pad."""
    px = shape_px(w, h, mx, my, (h - 2 * my) // 2 if radius is None else radius, shape)
    draw_word(px, w, h, word, ink, min(max_scale, (w - 2 * mx - pad) // (6 * len(word) - 1)))
    return png(w, h, px)


def key_word(word, shape, ink):
    """Drawn on a key at its own size (KeyDrawer fits it in the key)."""
    return word_icon(word, shape, ink, 140, 72, 0, 0, 4)


DARK, LIGHT = 0xFF202124, 0xFFE8EAED
KEY_DAY, KEY_NIGHT = 0xFFFFFFFF, 0xFF4A4A4A
FN_DAY, FN_NIGHT = 0xFFB8BEC6, 0xFF333333
ACTIVE_DAY, ACTIVE_NIGHT = 0xFF4C8BF5, 0xFF3A6FD8

images = []


def image(data):
    images.append(data)
    return len(images)


BG = [image(solid(0xFFD5D8DD)), image(solid(0xFF1E1E1E))]
TOOLBAR_BG = [image(solid(0xFFE8EAED)), image(solid(0xFF262626))]
KEY = [image(rounded(108, 160, 6, 14, KEY_DAY)), image(rounded(108, 160, 6, 14, KEY_NIGHT))]
FN = [image(rounded(108, 160, 6, 14, FN_DAY)), image(rounded(108, 160, 6, 14, FN_NIGHT))]
ACTIVE = [image(rounded(108, 160, 6, 14, ACTIVE_DAY)), image(rounded(108, 160, 6, 14, ACTIVE_NIGHT))]
POPUP = [image(rounded(108, 200, 2, 14, KEY_DAY)), image(rounded(108, 200, 2, 14, KEY_NIGHT))]
SHIFT = [image(key_word('SHIFT', DARK, LIGHT)), image(key_word('SHIFT', LIGHT, DARK))]
SHIFT_ON = [image(key_word('SHIFT', 0xFFFFFFFF, ACTIVE_DAY)), image(key_word('SHIFT', 0xFFFFFFFF, ACTIVE_NIGHT))]
DELETE = [image(key_word('DEL', DARK, LIGHT)), image(key_word('DEL', LIGHT, DARK))]
ENTER = [image(key_word('ENTER', 0xFFFFFFFF, ACTIVE_DAY)), image(key_word('ENTER', 0xFFFFFFFF, ACTIVE_NIGHT))]


def tool_icon(maker):
    return [image(maker(DARK)), image(maker(LIGHT))], [image(maker(ACTIVE_DAY)), image(maker(ACTIVE_NIGHT))]


def text_maker(t):
    return lambda c: text_icon(t, c)


def word_tool(word):
    """Toolbar key with no text: its word on a pill, dark (light at night), blue when pressed."""
    def make(shape, ink):
        return image(word_icon(word, shape, ink, 144, 96, 8, 18, 4))
    return [make(DARK, LIGHT), make(LIGHT, DARK)], [make(ACTIVE_DAY, 0xFFFFFFFF), make(ACTIVE_NIGHT, 0xFFFFFFFF)]


TOOL = {
    201: word_tool('EMOJI'),
    101: tool_icon(text_maker('CN')),
    102: tool_icon(text_maker('EN')),
    103: tool_icon(text_maker('UG')),
    205: word_tool('LAYOUT'),
    202: tool_icon(text_maker('AT')),
    203: word_tool('SET'),
    204: word_tool('HIDE'),
}
RTL_ICON = {103: TOOL[103], 104: tool_icon(text_maker('KZ')), 105: tool_icon(text_maker('KG'))}

# ---------------------------------------------------------------- file writing


class Out:
    def __init__(self):
        self.b = bytearray()

    def short(self, v):
        self.b += struct.pack('>h', v)

    def int(self, v):
        self.b += struct.pack('>I', v & 0xffffffff)

    def byte(self, v):
        self.b += struct.pack('>b', v)

    def pair(self, p):
        self.int(p[0])
        self.int(p[1])

    def string(self, s):
        data = s.encode('utf-8')
        self.int(len(data))
        self.b += data

    def bytes(self, data):
        self.int(len(data))
        self.b += data


TEXT = [DARK, LIGHT]
HINT = [0xFF80868B, 0xFF9AA0A6]
NONE = [0, 0]


def key_common(o, label, bg, pressed):
    o.string(label)
    o.pair(TEXT)     # text colours
    o.pair(NONE)
    o.int(0)
    o.int(0)
    o.pair(bg)       # background
    o.pair(pressed)  # pressed background


def write_key(o, k):
    code = k['code']
    o.int(1)
    o.short(code)
    for v in (k['x'], k['y'], k['w'], k['h']):
        o.int(v)
    if code == 0:
        key_common(o, k['label'], KEY, ACTIVE)
        o.int(0)
        o.int(0)
    elif code == 1:
        key_common(o, k['label'], KEY, ACTIVE)
        o.string(k.get('labels', ''))
        o.int(0)
        o.int(0)
        o.pair(HINT)
        o.int(0)                 # popup x shift
        o.int(40)                # popup y shift above the key
        o.int(k['w'])            # popup width
        o.int(k['h'] + 40)       # popup height
        o.int(0)
        o.int(0)
        o.pair(TEXT)             # popup text colours
        o.pair(POPUP)            # popup background
        o.int(0)
        o.int(0)
    elif code == 2:
        fn = k['fn']
        key_common(o, k.get('label', ''), ACTIVE if fn == 305 else FN, ACTIVE)
        o.int(0)
        o.int(fn)
        o.pair(k.get('icon', NONE))
        o.pair(k.get('icon_on', NONE))
        o.byte(1 if fn == 301 else 0)
        o.int(0)
        o.int(0)
    elif code == 3:
        o.pair(TEXT)
        o.pair(NONE)
        o.int(0)
        o.int(0)
        o.pair(FN)
        o.pair(FN)
        o.string(k.get('sub', ''))
        o.int(0)                 # list tag 0: the nine-grid syllable list
        o.int(0)
        o.int(22)
        o.pair(NONE)
    elif code == 4:
        o.pair(NONE)
        o.pair(NONE)
        o.pair(NONE)


def letters_row(chars, y, x0=0, w=None, code=1, labels=None):
    w = w or WIDTH // 10
    out = []
    for i, ch in enumerate(chars):
        k = {'code': code, 'x': x0 + i * w, 'y': y, 'w': w, 'h': ROW_H, 'label': ch}
        if code == 1:
            k['labels'] = (labels or {}).get(ch, '')
        out.append(k)
    return out


def fn_key(fn, x, y, w, label='', icon=NONE, icon_on=NONE, h=ROW_H):
    return {'code': 2, 'fn': fn, 'x': x, 'y': y, 'w': w, 'h': h, 'label': label, 'icon': icon, 'icon_on': icon_on}


def bottom_row(second):
    """123, a second key, space, comma, enter."""
    y = 3 * ROW_H
    keys = [fn_key(302, 0, y, 162, '123')]
    keys.append(second)
    keys.append(fn_key(306, 270, y, 432))
    keys.append({'code': 0, 'x': 702, 'y': y, 'w': 108, 'h': ROW_H, 'label': '，' if second.get('label') == '手写' else ','})
    keys.append({'code': 0, 'x': 810, 'y': y, 'w': 108, 'h': ROW_H, 'label': '.' if second.get('label') != '手写' else '。'})
    keys.append(fn_key(305, 918, y, 162, icon=ENTER, icon_on=ENTER))
    return keys


def three_rows(r1, r2, r3, labels=None):
    n1 = len(r1)
    w1 = WIDTH // n1
    keys = letters_row(r1, 0, (WIDTH - n1 * w1) // 2, w1, labels=labels)
    n2 = len(r2)
    keys += letters_row(r2, ROW_H, (WIDTH - n2 * w1) // 2, w1, labels=labels)
    n3 = len(r3)
    side = (WIDTH - n3 * w1) // 2
    keys.append(fn_key(301, 0, 2 * ROW_H, side, icon=SHIFT, icon_on=SHIFT_ON))
    keys += letters_row(r3, 2 * ROW_H, side, w1, labels=labels)
    keys.append(fn_key(304, side + n3 * w1, 2 * ROW_H, WIDTH - side - n3 * w1, icon=DELETE))
    return keys


DIGITS = dict(zip('qwertyuiop', '1234567890'))


def latin_keys(labels):
    return three_rows('qwertyuiop', 'asdfghjkl', 'zxcvbnm', labels) + bottom_row(fn_key(303, 162, 3 * ROW_H, 108, '#='))


def rtl_keys(r1, r2, r3, labels):
    return three_rows(r1, r2, r3, labels) + bottom_row(fn_key(303, 162, 3 * ROW_H, 108, '#='))


def chinese_standard():
    return three_rows('qwertyuiop', 'asdfghjkl', 'zxcvbnm') + bottom_row(fn_key(310, 162, 3 * ROW_H, 108, '手写'))


def chinese_nine():
    keys = [{'code': 3, 'x': 0, 'y': 0, 'w': 180, 'h': 3 * ROW_H}]
    grid = [('分词', '1'), ('ABC', '2'), ('DEF', '3'), ('GHI', '4'), ('JKL', '5'), ('MNO', '6'),
            ('PQRS', '7'), ('TUV', '8'), ('WXYZ', '9')]
    for i, (label, digit) in enumerate(grid):
        keys.append({'code': 1, 'x': 180 + (i % 3) * 240, 'y': (i // 3) * ROW_H, 'w': 240, 'h': ROW_H,
                     'label': label, 'labels': digit})
    keys.append(fn_key(304, 900, 0, 180, icon=DELETE))
    keys.append({'code': 0, 'x': 900, 'y': ROW_H, 'w': 180, 'h': ROW_H, 'label': '。'})
    keys.append({'code': 0, 'x': 900, 'y': 2 * ROW_H, 'w': 180, 'h': ROW_H, 'label': '？'})
    y = 3 * ROW_H
    keys += [fn_key(302, 0, y, 180, '123'), fn_key(303, 180, y, 180, '符号'), fn_key(306, 360, y, 540),
             fn_key(305, 900, y, 180, icon=ENTER, icon_on=ENTER)]
    return keys


def chinese_handwriting():
    keys = [{'code': 4, 'x': 0, 'y': 0, 'w': WIDTH, 'h': 3 * ROW_H}]
    y = 3 * ROW_H
    keys += [fn_key(302, 0, y, 162, '123'), fn_key(309, 162, y, 162, '拼音'), fn_key(306, 324, y, 378),
             {'code': 0, 'x': 702, 'y': y, 'w': 108, 'h': ROW_H, 'label': '，'},
             fn_key(304, 810, y, 108, icon=DELETE), fn_key(305, 918, y, 162, icon=ENTER, icon_on=ENTER)]
    return keys


def number_keys():
    keys = []
    rows = [['1', '2', '3'], ['4', '5', '6'], ['7', '8', '9']]
    for r, row in enumerate(rows):
        for c, d in enumerate(row):
            keys.append({'code': 0, 'x': c * 270, 'y': r * ROW_H, 'w': 270, 'h': ROW_H, 'label': d})
    keys.append(fn_key(304, 810, 0, 270, icon=DELETE))
    keys.append({'code': 0, 'x': 810, 'y': ROW_H, 'w': 270, 'h': ROW_H, 'label': '.'})
    keys.append({'code': 0, 'x': 810, 'y': 2 * ROW_H, 'w': 270, 'h': ROW_H, 'label': '-'})
    y = 3 * ROW_H
    keys += [fn_key(307, 0, y, 270, 'ABC'), {'code': 0, 'x': 270, 'y': y, 'w': 270, 'h': ROW_H, 'label': '0'},
             fn_key(306, 540, y, 270), fn_key(305, 810, y, 270, icon=ENTER, icon_on=ENTER)]
    return keys


UYGHUR = ('چۋېرتيۇڭوپ', 'ھسدائەىقكل', 'زشغۈبنم',
          {'ر': 'ژ', 'ا': 'ف', 'ە': 'گ', 'ى': 'خ', 'ق': 'ج', 'ك': 'ۆ'})
KAZAKH_AB = ('قۋەرتيۇىوپ', 'اسدفگحجكل', 'زشعۆبنم',
             {'ا': 'ٵ', 'و': 'ٶ', 'ۇ': 'ٷ', 'ى': 'ٸ', 'ن': 'ڭ', 'ح': 'ھ', 'ش': 'چ'})
KIRGIZ_AB = ('قۋەرتيۇىوپ', 'اسدفگحجكل', 'زشعۅبنم',
             {'ۇ': 'ۉ', 'ن': 'ڭ', 'ش': 'چ', 'ح': 'ھ'})
KAZAKH_CY = ('йцукенгшщзх', 'фывапролджэ', 'ячсмитьбю',
             {'а': 'ә', 'и': 'і', 'н': 'ң', 'г': 'ғ', 'у': 'үұ', 'к': 'қ', 'о': 'ө', 'х': 'һ'})
KIRGIZ_CY = ('йцукенгшщзх', 'фывапролджэ', 'ячсмитьбю',
             {'н': 'ң', 'о': 'ө', 'у': 'ү'})
ULY = dict(DIGITS, e='é3', o='ö9', u='ü7')


def layout(o, language, number, name, tag, keys, alpha=0):
    o.int(WIDTH)
    o.short(0)
    o.short(language)
    o.short(number)
    o.string(name)
    o.string(tag)
    o.pair(NONE)
    icons, pressed = RTL_ICON.get(language, (NONE, NONE))
    o.pair(icons)
    o.pair(NONE)
    o.pair(BG)
    o.pair(pressed)
    o.pair(NONE)
    o.short(alpha)
    o.int(len(keys))
    for k in keys:
        write_key(o, k)


def main(path):
    o = Out()
    o.short(11)   # version: every style entry present
    o.short(0)
    o.string('Default')
    o.int(WIDTH)
    o.int(HEIGHT)

    style = {1: BG, 2: [0xFFDADCE0, 0xFF5F6368], 3: HINT, 4: TEXT, 5: [ACTIVE_DAY, 0xFF8AB4F8],
             9: [0xFFD5D8DD, 0xFF1E1E1E], 10: TEXT, 11: [ACTIVE_DAY, 0xFF8AB4F8], 12: BG,
             31: TOOLBAR_BG, 32: [ACTIVE_DAY, 0xFF8AB4F8], 33: TEXT, 34: [ACTIVE_DAY, 0xFF8AB4F8],
             35: [ACTIVE_DAY, 0xFF8AB4F8], 40: TOOLBAR_BG, 41: NONE, 42: TEXT, 43: HINT}
    for n in list(range(1, 13)) + list(range(17, 39)):
        o.pair(style.get(n, NONE))
    o.int(0)
    for n in range(40, 44):
        o.pair(style.get(n, NONE))
    for n in range(13, 17):
        o.pair(style.get(n, NONE))

    order = [201, 101, 102, 103, 205, 202, 203, 204]
    o.int(len(order))
    o.pair(TOOLBAR_BG)
    for v in (0, 0, 0, 0, 0, TOOLBAR_H):
        o.int(v)
    for code in order:
        icons, pressed = TOOL[code]
        o.short(code)
        o.int(WIDTH // len(order))
        o.int(90)
        o.pair(icons)
        o.pair(pressed)

    # English opens on layout 1 and Kazakh on layout 1 unless one was chosen (KeyboardPreferences):
    # the English keys and the Arabic-script Kazakh ones.
    layouts = [
        (101, 0, '全拼', '标准键盘', chinese_standard()),
        (101, 1, '九宫格', '九格键盘', chinese_nine()),
        (101, 2, '手写', '手写键盘', chinese_handwriting()),
        (102, 1, 'English', 'Standard', latin_keys(DIGITS)),
        (102, 0, 'Uyghur Latin', 'Uyghur Latin', latin_keys(ULY)),
        (103, 0, 'ئۇيغۇرچە', 'ئۆلچەملىك تاختا', rtl_keys(*UYGHUR)),
        (104, 1, 'قازاقشا', 'ولشەمى تاقتا', rtl_keys(*KAZAKH_AB)),
        (104, 0, 'Қазақша', 'Казакша славиян', rtl_keys(*KAZAKH_CY)),
        (105, 0, 'قىرعىزچا', '\u06c5\u0644\u0686\u06c5\u0645\u062f\u06c9 \u062a\u0627\u0642\u062a\u0627', rtl_keys(*KIRGIZ_AB)),
        (105, 1, 'Кыргызча', 'Кыргызча славян', rtl_keys(*KIRGIZ_CY)),
    ]
    o.int(len(layouts) + 1)
    for language, number, name, tag, keys in layouts:
        layout(o, language, number, name, tag, keys)
    layout(o, 0, 0, 'رەقەم', 'سانلىق تاختا', number_keys(), alpha=1)

    o.int(0)   # key descriptors
    o.int(0)   # unknown block
    o.int(0)   # int list
    o.int(len(images))
    for i, data in enumerate(images):
        o.short(0)
        o.int(i + 1)
        o.bytes(data)

    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(o.b)


if __name__ == '__main__':
    base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    main(sys.argv[1] if len(sys.argv) > 1 else os.path.join(base, 'src/main/assets/skin/skin_1.nsk'))
