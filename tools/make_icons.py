#!/usr/bin/env python3
"""Writes the placeholder pictures of controls that have no word of their own and no label beside
them: each is one solid rounded shape with the control's word on it, in make_skin's letters, drawn
for xxhdpi (3 px a dp) into src/main/res/<folder>-xxhdpi/<name>.png. A control's other states
(pressed, selected, on/off) have a colour of their own.

    python3 tools/make_icons.py          # writes every picture in ICONS
"""
import os

from make_skin import word_icon

RES = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src/main/res')

WHITE = 0xFFFFFFFF
GREY = 0xFF455A64      # plain controls: back, settings, copy...
BLUE = 0xFF1E6FD9      # the control's main action, or an "on" / selected state
RED = 0xFFC62828       # close, clear, delete
GREEN = 0xFF2E7D32     # add, send, done
OFF = 0xFF9E9E9E       # an "off" / unselected state
HOLE = 0x00000000      # a word cut out of the shape, for views that tint their picture (setColorFilter)

# name: (folder, word, shape colour, word colour, width dp, height dp)
ICONS = {
    # keyboard panels
    'k_symbol_back': ('mipmap', 'BACK', GREY, HOLE, 32, 24),
    'ic_user_settings': ('mipmap', 'SET', GREY, WHITE, 24, 24),
    'ic_swipe_menu_delete': ('mipmap', 'DEL', RED, WHITE, 24, 24),
    'ic_swipe_menu_edit': ('mipmap', 'EDIT', GREY, WHITE, 32, 24),
    'ic_swipe_menu_add': ('mipmap', 'ADD', GREEN, WHITE, 24, 24),
    'ic_user_copy': ('mipmap', 'COPY', GREY, WHITE, 32, 24),
    'ic_translate_add': ('mipmap', 'ADD', GREEN, WHITE, 24, 24),
    'k_ic_setting_trans': ('mipmap', 'TRANS', BLUE, WHITE, 32, 24),
    'ic_login_bar_close': ('mipmap', 'CLOSE', RED, HOLE, 32, 24),
    'k_one_hand_close': ('mipmap', 'CLOSE', RED, HOLE, 32, 24),
    'k_one_hand_left': ('mipmap', 'LEFT', GREY, WHITE, 32, 24),
    'k_one_hand_right': ('mipmap', 'RIGHT', GREY, WHITE, 32, 24),
    'k_ic_trans_bar_clear': ('mipmap', 'CLEAR', RED, HOLE, 32, 24),
    'k_chinese_words_ok': ('mipmap', 'OK', GREEN, HOLE, 32, 24),
    'k_ic_trans_bar_full': ('mipmap', 'FULL', GREY, WHITE, 32, 24),
    'k_speech_cancel': ('mipmap', 'CANCEL', RED, HOLE, 40, 24),
    'k_speech_translate': ('mipmap', 'TRANS', BLUE, HOLE, 32, 24),

    # emoji panel
    'k_icon_sys_emoji': ('mipmap', 'EMOJI', OFF, WHITE, 32, 24),
    'k_icon_sys_emoji_active': ('mipmap', 'EMOJI', BLUE, WHITE, 32, 24),
    'k_icon_text_emoji': ('mipmap', 'TEXT', OFF, WHITE, 32, 24),
    'k_icon_text_emoji_active': ('mipmap', 'TEXT', BLUE, WHITE, 32, 24),
    'k_icon_pack_emoji': ('mipmap', 'PACK', OFF, WHITE, 32, 24),
    'k_icon_pack_emoji_active': ('mipmap', 'PACK', BLUE, WHITE, 32, 24),
    'k_icon_single_emoji': ('mipmap', 'SINGLE', OFF, HOLE, 40, 24),
    'k_icon_single_emoji_active': ('mipmap', 'SINGLE', BLUE, WHITE, 40, 24),
    'k_icon_emoji_cate_recent': ('mipmap', 'RECENT', GREY, HOLE, 40, 24),
    'k_icon_emoji_cate_smile': ('mipmap', 'SMILE', GREY, HOLE, 40, 24),
    'k_icon_emoji_cate_animal': ('mipmap', 'ANIMAL', GREY, HOLE, 40, 24),
    'k_icon_emoji_cate_food': ('mipmap', 'FOOD', GREY, HOLE, 40, 24),
    'k_icon_emoji_cate_sport': ('mipmap', 'SPORT', GREY, HOLE, 40, 24),
    'k_icon_emoji_cate_car': ('mipmap', 'CAR', GREY, HOLE, 40, 24),
    'k_icon_emoji_cate_object': ('mipmap', 'OBJECT', GREY, HOLE, 40, 24),
    'k_symbol_delete': ('mipmap', 'DEL', GREY, HOLE, 32, 24),
    'k_emoji_send': ('mipmap', 'SEND', GREEN, WHITE, 32, 24),
    'k_emoji_download': ('mipmap', 'GET', BLUE, HOLE, 32, 24),
    'k_emoji_more': ('mipmap', 'MORE', GREY, HOLE, 32, 24),

    # camera, photo translation and photo restoration
    'ic_back': ('mipmap', 'BACK', GREY, WHITE, 24, 24),
    'ic_flash_no': ('mipmap', 'FLASH', OFF, WHITE, 24, 24),
    'ic_flash_ok': ('mipmap', 'FLASH', BLUE, WHITE, 24, 24),
    'ic_flash_off': ('mipmap', 'FLASH', WHITE, HOLE, 24, 24),
    'ic_gallery': ('mipmap', 'PHOTO', GREY, WHITE, 48, 48),
    'ic_camera_shutter': ('mipmap', 'SHOOT', BLUE, WHITE, 72, 72),
    'ic_rotate_left': ('mipmap', 'TURN', GREY, WHITE, 24, 24),
    'ic_back_image_crop': ('mipmap', 'CROP', GREY, WHITE, 24, 24),
    'ic_translate_sound': ('mipmap', 'SOUND', GREY, WHITE, 24, 24),
    'sound_animation': ('drawable', 'SOUND', BLUE, WHITE, 24, 24),
    'ic_ft_translate_copy': ('mipmap', 'COPY', GREY, WHITE, 24, 24),
    'ic_share': ('mipmap', 'SHARE', GREY, HOLE, 24, 24),
    'ic_add': ('mipmap', 'ADD', GREEN, WHITE, 24, 24),
    'companion_ic_back': ('drawable', 'BACK', GREY, WHITE, 24, 24),
    'companion_ic_help': ('drawable', 'HELP', GREY, WHITE, 24, 24),
    'companion_ic_share': ('drawable', 'SHARE', GREY, WHITE, 24, 24),
    'ic_ai_image_result_split_open': ('mipmap', 'SPLIT', OFF, WHITE, 24, 24),
    'ic_ai_image_result_split_close': ('mipmap', 'SPLIT', BLUE, WHITE, 24, 24),

    # pay sheet and dialogs
    'companion_ic_close': ('drawable', 'CLOSE', RED, HOLE, 24, 24),
    'ic_floating_translate_dialog_close': ('mipmap', 'CLOSE', RED, WHITE, 24, 24),
    'ic_floating_trans_circle': ('mipmap', 'TRANS', BLUE, WHITE, 28, 28),
    'ic_ft_translate_sound': ('mipmap', 'SOUND', GREY, WHITE, 24, 24),
    'sound_animation_white': ('drawable', 'SOUND', BLUE, WHITE, 24, 24),

    # companion screens
    'companion_ic_arrow_end': ('drawable', 'NEXT', GREY, WHITE, 24, 24),
    'companion_ic_link': ('drawable', 'LINK', GREY, WHITE, 24, 24),
    'companion_ic_add': ('drawable', 'ADD', GREEN, WHITE, 24, 24),
    'companion_ic_edit': ('drawable', 'EDIT', GREY, WHITE, 24, 24),
    'companion_ic_delete': ('drawable', 'DEL', RED, WHITE, 24, 24),
    'companion_ic_drag': ('drawable', 'DRAG', GREY, WHITE, 24, 24),
    'companion_ic_paste': ('drawable', 'PASTE', GREY, WHITE, 24, 24),
    'companion_ic_refresh': ('drawable', 'RELOAD', GREY, WHITE, 40, 24),
    'companion_ic_star': ('drawable', 'STAR', BLUE, WHITE, 24, 24),
    'companion_ic_text_size': ('drawable', 'ZOOM', GREY, WHITE, 24, 24),
    'companion_ic_translate': ('drawable', 'LANG', GREY, WHITE, 24, 24),
    'ic_web_fav': ('mipmap', 'SAVE', OFF, WHITE, 24, 24),
    'ic_web_fav_checked': ('mipmap', 'SAVED', BLUE, WHITE, 24, 24),
    'ic_back_round': ('mipmap', 'BACK', GREY, WHITE, 24, 24),
    'ic_page_back_right': ('mipmap', 'BACK', GREY, HOLE, 24, 24),
    'ic_share_round': ('mipmap', 'SHARE', GREY, WHITE, 24, 24),
    'ic_emoji_down': ('mipmap', 'DOWN', GREY, WHITE, 24, 24),
    'key_icon_search': ('drawable', 'SEARCH', GREY, WHITE, 40, 24),
    'ic_translate_history': ('mipmap', 'HISTORY', GREY, WHITE, 30, 24),
    'ic_translate_camera': ('mipmap', 'PHOTO', BLUE, WHITE, 32, 32),
    'ic_translate_convert_ug': ('mipmap', 'UYGHUR', BLUE, WHITE, 84, 28),
    'ic_translate_convert_kz': ('mipmap', 'KAZAKH', GREEN, WHITE, 84, 28),
    'ic_user_service': ('mipmap', 'CONTACT', GREY, WHITE, 30, 24),
    'ic_widget_translate_linear': ('mipmap', 'TEXT', BLUE, WHITE, 24, 24),
    'ic_dell_red_bg': ('mipmap', 'DEL', RED, WHITE, 24, 24),
    'user_skin_delete': ('mipmap', 'DEL', RED, WHITE, 24, 24),
    'ic_hart_no_emoji': ('mipmap', 'LIKE', OFF, WHITE, 24, 24),
    'ic_hart_ok_emoji': ('mipmap', 'LIKED', BLUE, WHITE, 24, 24),
    'ic_item_dw_emoji': ('mipmap', 'GET', BLUE, WHITE, 24, 24),
    'ic_item_ok_emoji': ('mipmap', 'DONE', GREEN, WHITE, 24, 24),
    'ic_fanyi_edt_avaz': ('mipmap', 'VOICE', BLUE, WHITE, 24, 24),
    'ic_fanyi_edt_jianpan': ('mipmap', 'KEYS', GREY, WHITE, 24, 24),

}


def main():
    for name, (folder, word, shape, ink, w, h) in ICONS.items():
        out = os.path.join(RES, folder + '-xxhdpi', name + '.png')
        for old in (os.path.join(RES, folder, name + ext) for ext in ('.png', '.xml')):
            if os.path.exists(old):
                os.remove(old)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'wb') as f:
            f.write(word_icon(word, shape, ink, w * 3, h * 3, 0, 0, 4, min(w, h) * 3 // 4, 8))


if __name__ == '__main__':
    main()
