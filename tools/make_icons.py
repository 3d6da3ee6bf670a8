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

    # pay sheet and dialogs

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
