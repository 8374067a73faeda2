#!/usr/bin/env python3
"""Writes the placeholder sprites: src/main/resources/res/sprite/<name>.spr for every name the code
loads, and the flat-colour sheet they cut from (res/sprite/placeholder.png). The .spr format is
described at the top of src/main/java/unnamed/SpriteAsset.java. Run from the project's root."""
import os, struct, zlib

OUT = 'src/main/resources/res/sprite'
SHEET = 'sprite/placeholder.png'

# Sheet cells (sx, sy, w, h, dx, dy): bodies stand on their origin, markers sit on it.
GREY, BLUE, GREEN, BLANK = [(x, 0, 16, 24, -8, -24) for x in (0, 16, 32, 48)]
YELLOW = (0, 24, 6, 6, -3, -3)
COLOURS = [(0, 0, 16, 24, 0x808080ff), (16, 0, 16, 24, 0x4060c0ff), (32, 0, 16, 24, 0x40a040ff),
           (0, 24, 6, 6, 0xffd000ff)]

# BattleScene.dungeonNames: monster states 0-13, boss columns up to 12.
DUNGEON = ['Dbeisi_dao01', 'Dbeisi_gong01', 'Dbeisi_dun01', 'kulou01', 'kulou03', 'kulou02', 'YLong01',
           'FLong01', 'fire', 'windsnake', 'slime', 'iceflower', 'poporing', 'darkworm', 'boss_soul', 'shixueguai_01',
           'B0SS_qiling', 'dragon_queen', 'lingzu_01', 'dragon_king', 'soul_sword', 'boerboni_01']
# BattleScene.effectNames: GatherTask plays rows up to 14 of mapunit, effects fire on columns 1-2.
EFFECTS = ['effect_blade_hit', 'effect_huoyanbaozha', 'effect_huoqiu', 'effect_dilie01',
           'effect_shitoubaolie', 'effect_leidian', 'effect_leiji', 'effect_leiji_ball',
           'effect_file_eruption', 'dddd', 'kulou_jianshi', 'effect_chuansong01', 'e29', 'effect_createm',
           'mapunit', 'face_biaoqing', 'effect_baofengxue', 'effect_mofazhen', 'ZTYUN', 'effect_huoxi',
           'FSJNb2o3', 'effect_liuxue', 'effect_chanrao', 'jianta-TX01', 'effect_anjizhong']
# BattleScene.npcNames
NPCS = ['dajishi_01', 'yihuiguanyuan_01', 'duizhang_01', 'guanliyuan_01', 'tiejiang_01', 'daojumeizi_01',
        'laobanniang_01', 'gongchen_DZ-01', 'gongchen_DY-01', 'shalulu_01', 'nvzhanshi_01', 'dafashi_01',
        'keyanyuan_01', 'nan-zhujiao03', 'nvzhujiue_daiji']
# Hero.modelNames (player states 0-14, skill events up to column 5, frame ids up to 83)
MODELS = ['nan-zhujiao02', 'nvzhujiue_fazhang', 'nvzhujiue_faqiu']
# Hero.spriteNames: weapon and shield layers, drawn by frame id only (up to 83)
LAYERS = [p + str(i) for p in ('S_xiao-jian0', 'D_da-jian0', 'dun_0', 'weapon_fazhang0', 'weapon_faqiu0')
          for i in range(1, 6)]
MOUNTS = ['nanzhujue_zuoji', 'nvzhujue_zuoji']


def png(path, width, height, cells):
    rows = []
    for y in range(height):
        row = bytearray(b'\0')
        for x in range(width):
            rgba = 0
            for sx, sy, w, h, c in cells:
                if sx <= x < sx + w and sy <= y < sy + h:
                    rgba = c
            row += struct.pack('>I', rgba)
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


def sprite(name, cell, frames, rows, steps):
    """frames copies of one cell; rows rows of steps (frame 0, 1 tick) each, no hit boxes."""
    out = bytearray()
    sheet = SHEET.encode('utf-8')
    out += struct.pack('>H', len(sheet)) + sheet
    out += struct.pack('>h', frames) + struct.pack('>6h', *cell) * frames
    out += struct.pack('>h', rows)
    for _ in range(rows):
        out += struct.pack('>h', steps * 3) + struct.pack('>3h', 0, 1, 0) * steps + struct.pack('>h', 0)
    with open(os.path.join(OUT, name + '.spr'), 'wb') as f:
        f.write(out)


def main():
    os.makedirs(OUT, exist_ok=True)
    png(os.path.join(OUT, 'placeholder.png'), 64, 32, COLOURS)
    # World objects draw three blocks of rows (SceneObject): 15 states each.
    for name in DUNGEON:
        sprite(name, GREY, 8, 45, 13)
    for name in NPCS:
        sprite(name, GREEN, 8, 45, 6)
    for name in MODELS:
        sprite(name, BLUE, 84, 45, 6)
    for name in MOUNTS:
        sprite(name, BLUE, 8, 45, 6)
    for name in EFFECTS:
        sprite(name, BLANK, 8, 45, 4)
    for name in LAYERS:
        sprite(name, BLANK, 84, 1, 1)
    # Plain players: SkillEffectA/B pick rows 0-3; the prompts cycle one row.
    for name in ('nvzhujiue_effect', 'nvzhujiue_effect01'):
        sprite(name, BLANK, 8, 4, 4)
    sprite('jiantou', YELLOW, 36, 1, 1)       # 36 arrow frames, 10 degrees apart
    sprite('wenhao_gantan', YELLOW, 7, 1, 1)  # frame 0 selected, frame 6 "!"
    sprite('zzjj', YELLOW, 4, 1, 4)


if __name__ == '__main__':
    main()
