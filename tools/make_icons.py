#!/usr/bin/env python3
"""Writes the placeholder pictures of controls that have no word of their own and no label beside
them: each is one solid rounded shape with the control's word on it, in make_skin's letters, drawn
for xxhdpi (3 px a dp) into src/main/res/<folder>-xxhdpi/<name>.png. A control's other states
(pressed, selected, on/off) have a colour of their own.

    python3 tools/make_icons.py          # writes every picture in ICONS
"""
import os

from make_skin import draw_word, png, shape_px

RES = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src/main/res')

WHITE = 0xFFFFFFFF
GREY = 0xFF455A64      # plain controls: back, settings, copy...
BLUE = 0xFF1E6FD9      # the control's main action, or an "on" / selected state
RED = 0xFFC62828       # close, clear, delete
GREEN = 0xFF2E7D32     # add, send, done
OFF = 0xFF9E9E9E       # an "off" / unselected state

# name: (folder, word, shape colour, word colour, width dp, height dp)
ICONS = {
    # keyboard panels

    # emoji panel

    # camera, photo translation and photo restoration
    'ic_back': ('mipmap', 'BACK', GREY, WHITE, 24, 24),
    'ic_flash_no': ('mipmap', 'FLASH', OFF, WHITE, 24, 24),
    'ic_flash_ok': ('mipmap', 'FLASH', BLUE, WHITE, 24, 24),
    'ic_gallery': ('mipmap', 'PHOTO', GREY, WHITE, 48, 48),
    'ic_camera_shutter': ('mipmap', 'SHOOT', BLUE, WHITE, 72, 72),
    'ic_rotate_left': ('mipmap', 'TURN', GREY, WHITE, 24, 24),
    'ic_back_image_crop': ('mipmap', 'CROP', GREY, WHITE, 24, 24),
    'ic_translate_sound': ('mipmap', 'SOUND', GREY, WHITE, 24, 24),
    'sound_animation': ('drawable', 'SOUND', BLUE, WHITE, 24, 24),
    'ic_ft_translate_copy': ('mipmap', 'COPY', GREY, WHITE, 24, 24),
    'ic_share': ('mipmap', 'SHARE', GREY, WHITE, 24, 24),
    'ic_add': ('mipmap', 'ADD', GREEN, WHITE, 24, 24),
    'companion_ic_back': ('drawable', 'BACK', GREY, WHITE, 24, 24),
    'companion_ic_help': ('drawable', 'HELP', GREY, WHITE, 24, 24),
    'companion_ic_share': ('drawable', 'SHARE', GREY, WHITE, 24, 24),
    'ic_ai_image_result_split_open': ('mipmap', 'SPLIT', OFF, WHITE, 24, 24),
    'ic_ai_image_result_split_close': ('mipmap', 'SPLIT', BLUE, WHITE, 24, 24),

    # pay sheet and dialogs
    'companion_ic_close': ('drawable', 'CLOSE', RED, WHITE, 24, 24),
    'ic_floating_translate_dialog_close': ('mipmap', 'CLOSE', RED, WHITE, 24, 24),
    'ic_floating_trans_circle': ('mipmap', 'TRANS', BLUE, WHITE, 28, 28),
    'ic_ft_translate_sound': ('mipmap', 'SOUND', GREY, WHITE, 24, 24),
    'sound_animation_white': ('drawable', 'SOUND', BLUE, WHITE, 24, 24),

    # companion screens

}


def word_picture(word, shape, ink, w, h):
    """One solid rounded shape w x h px with the word as large as fits on it."""
    px = shape_px(w, h, 0, 0, min(w, h) // 4, shape)
    scale = max(1, min(4, (w - 8) // (6 * len(word) - 1), (h - 6) // 7))
    draw_word(px, w, h, word, ink, scale)
    return png(w, h, px)


def main():
    for name, (folder, word, shape, ink, w, h) in ICONS.items():
        out = os.path.join(RES, folder + '-xxhdpi', name + '.png')
        for old in (os.path.join(RES, folder, name + ext) for ext in ('.png', '.xml')):
            if os.path.exists(old):
                os.remove(old)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'wb') as f:
            f.write(word_picture(word, shape, ink, w * 3, h * 3))


if __name__ == '__main__':
    main()
