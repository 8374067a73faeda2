#!/usr/bin/env python3
"""Writes the scene maps /res/map/<name>.map into src/main/resources (the format is described at the
top of src/main/java/unnamed/BaseScene.java).

    python3 tools/genmaps.py            (from the repository root; Python 3 standard library only)

Maps: town (stage 0), field (every stage.dat stage between; the story boss stages 1 and 2, the
class trial 83 and the bounty stages share it), arena (stage 84: arena and tutorial), STORY and
STORY2 (the intro of the knight and of the mage).
Script conditions (BattleScene.checkCondition): 3 story chapter, 4 step, 9 player next to NPC type,
14 stage id; operators (BaseScene.compare) 0 == 1 != 2 < 3 <= 4 > 5 >=.
Events: 0 scene ready, 1 talk, 6 a boss (sprite id > 13) killed; command 23 fires a scene event (99: the story
map's intro ends, elsewhere the ending, StoryScreen chapter 1).
A knight's chapter is 0, a mage's 10 (SlotData.create); hero faces 14 and 15.
Story: Robert (NPC 1) opens the field on the world map and sends the hero there (step 1), its boss falls
(step 2), the boss of the second field falls (step 3), Robert rewards the hero and sends them to the
training ground (step 5, stage 84: TutorialStage sets step 6 and returns them to town), then to the
captain (step 12, the class change QuestNpc.talk offers). After the trial (step 13, ClassTrial) the captain
sends them back to the second field, where the general's fall ends the story.
The knight's story alone: Robert lends a mount at the start (command 41, event mode) and the gold-pack
offer follows (event 20); he takes the mount back at step 6 (42, the mount offer); the general's fall
unlocks city 2 (26), which the world map offers as the full game.
"""
import os, struct

from gendata import java_utf

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src', 'main', 'resources', 'res', 'map')

# BaseScene.getParamTypes: 0 int, 1 UTF
PARAMS = {1: 'iiii', 2: 'isi', 3: 'i', 4: 'ii', 5: 'i', 13: 'iii', 14: 'ii', 16: 's', 22: 'iii', 23: 'i',
          25: 'iiiii', 26: 'i', 36: 'i', 37: 'i'}
WALL, FLOOR = 0x0F, 0x00


def block(conds, cmds):
    """conds: (id, op, value); cmds: (kind, params...)."""
    b = bytearray(struct.pack('>B', len(conds)))
    for c in conds:
        b += struct.pack('>bbi', *c)
    b += struct.pack('>B', len(cmds))
    for kind, *args in cmds:
        types = PARAMS.get(kind, '')
        assert len(types) == len(args), (kind, args)
        b += struct.pack('>b', kind)
        for t, a in zip(types, args):
            b += struct.pack('>i', a) if t == 'i' else java_utf(a)
    return bytes(b)


class Map:
    def __init__(self, cols, rows, ground=0):
        self.cols, self.rows = cols, rows
        self.tiles = [[ground << 4 | FLOOR] * cols for _ in range(rows)]
        for c in range(cols):
            self.tiles[0][c] = self.tiles[rows - 1][c] = 4 << 4 | WALL
        for r in range(rows):
            self.tiles[r][0] = self.tiles[r][cols - 1] = 4 << 4 | WALL
        self.groups, self.nodes, self.actors, self.events = [], [], [], []

    def rect(self, c0, r0, c1, r1, colour, flags=WALL):
        for r in range(r0, r1 + 1):
            for c in range(c0, c1 + 1):
                self.tiles[r][c] = colour << 4 | flags

    def write(self, name):
        b = bytearray(struct.pack('>hh', self.cols, self.rows))
        for row in self.tiles:
            b += bytes(row)
        b += struct.pack('>B', len(self.groups))
        for g in self.groups:
            b += struct.pack('>B', len(g))
            for x, y, w, h, level in g:
                b += struct.pack('>hhhhb', x, y, w, h, level)
        b += struct.pack('>B', len(self.nodes))
        for i, x, y in self.nodes:
            b += struct.pack('>bhh', i, x, y)
        b += struct.pack('>B', len(self.actors))
        for t, x, y, d in self.actors:
            b += struct.pack('>bhhb', t, x, y, d)
        b += struct.pack('>B', len(self.events))
        for event, data in self.events:
            b += struct.pack('>B', event) + data
        os.makedirs(OUT, exist_ok=True)
        with open(os.path.join(OUT, name + '.map'), 'wb') as f:
            f.write(b)


HEROES = ((0, 14), (10, 15))   # (chapter, hero face) of the knight and the mage
EQ, LE = 0, 3


def knight(ch, *cmds):
    """The commands in the knight's story (chapter 0) alone."""
    return list(cmds) if ch == 0 else []


def town():
    m = Map(32, 32)
    m.rect(1, 1, 8, 3, 2)            # houses along the top
    m.rect(20, 1, 27, 4, 2)
    m.rect(13, 9, 15, 11, 3)         # fountain
    m.rect(14, 31, 17, 31, 1, FLOOR)  # the road out, by door 0 (256, 494)
    talk = []
    for ch, hero in HEROES:
        near = (9, 0, 1)
        talk += [
            block([near, (3, EQ, ch), (4, EQ, 0)], [
                (2, 1, '城外的野外出现了魔物首领，村民们都不敢出门了。', -1),
                (2, hero, '交给我吧，我这就出城去看看。', -1)] + knight(ch,
                (2, 1, '这匹坐骑先借给你，按3键就能骑上它。', -1),
                (41,)) + [
                (26, 1),
                (4, ch, 1)] + knight(ch, (23, 20))),
            block([near, (3, EQ, ch), (4, EQ, 1)], [(2, 1, '野外的魔物首领还在作乱，拜托你了。', -1)]),
            block([near, (3, EQ, ch), (4, EQ, 2)], [(2, 1, '听说更深处还有一只首领，从野外东边的路过去。', -1)]),
            block([near, (3, EQ, ch), (4, EQ, 3)], [
                (2, 1, '两只首领都被你打倒了！这是大家的谢礼。', -1),
                (5, 500),
                (2, 1, '去训练场练习一下战斗的技巧吧。', -1),
                (4, ch, 5), (1, 84, 0, 256, 256)]),
            block([near, (3, EQ, ch), (4, EQ, 5)], [(2, 1, '先去训练场练习一下吧。', -1), (1, 84, 0, 256, 256)]),
            block([near, (3, EQ, ch), (4, EQ, 6)], knight(ch, (2, 1, '借给你的坐骑该还给我了。', -1)) + [
                (2, 1, '去找队长艾因斯吧，他会为你指引今后的道路。', -1),
                (4, ch, 12)] + knight(ch, (42,))),
            block([(9, 0, 2), (3, EQ, ch), (4, EQ, 13)], [(2, 2, '恶魔的将军出现在野外的更深处，去打倒他吧！', -1)]),
        ]
    m.events = [(1, b) for b in talk]
    m.write('town')


def field():
    m = Map(32, 30)
    m.rect(8, 5, 10, 7, 2)           # rocks
    m.rect(18, 12, 19, 13, 2)
    m.rect(14, 24, 17, 26, 3)        # pond
    m.rect(25, 5, 27, 6, 3)
    m.groups = [[(64, 80, 64, 64, 1), (320, 96, 64, 64, 1), (96, 320, 64, 64, 1), (336, 320, 64, 64, 1)]]
    m.nodes = [(0, 160, 400), (1, 400, 120)]
    mobs1 = [(25, 1, 0, x, y, 2) for x, y in ((120, 100), (150, 130), (350, 120), (380, 150), (120, 340),
                                              (160, 360), (360, 340), (390, 370), (260, 120), (260, 380))]
    mobs2 = [(25, 10, 0, x, y, 2) for x, y in ((190, 120), (360, 130), (150, 350), (370, 350))]
    ready, boss = [], []
    ready.append(block([(14, EQ, 83)], []))   # the class trial spawns its own (ClassTrial)
    for ch, hero in HEROES:
        ready.append(block([(14, EQ, 1), (3, EQ, ch), (4, EQ, 1)], [
            (2, hero, '好强的气息……首领就在前面！', -1), (25, 19, 0, 400, 240, 2)] + mobs2))
        ready.append(block([(14, EQ, 2), (3, EQ, ch), (4, EQ, 2)], [
            (2, hero, '这里就是更深处了，小心。', -1), (25, 21, 0, 400, 240, 2)] + mobs2))
        ready.append(block([(14, EQ, 2), (3, EQ, ch), (4, EQ, 13)], [
            (2, hero, '那就是恶魔的将军！', -1), (25, 16, 0, 400, 240, 2)] + mobs2))
        boss.append(block([(14, EQ, 1), (3, EQ, ch), (4, EQ, 1)], [
            (2, hero, '首领倒下了！更深处好像还有一只。', -1), (4, ch, 2)]))
        boss.append(block([(14, EQ, 2), (3, EQ, ch), (4, EQ, 2)], [
            (2, hero, '终于打倒了！回城向罗贝尔报告吧。', -1), (4, ch, 3)]))
        boss.append(block([(14, EQ, 2), (3, EQ, ch), (4, EQ, 13)], [
            (2, hero, '将军倒下了……', -1)] + knight(ch, (26, 2)) + [(23, 99)]))
    ready.append(block([(14, EQ, 1)], mobs1))
    ready.append(block([(14, LE, 82)], mobs2))
    m.events = [(0, b) for b in ready] + [(6, b) for b in boss]
    m.write('field')


def arena():
    m = Map(32, 30, 5)
    m.rect(1, 1, 30, 4, 4)           # stands around the ring
    m.rect(1, 25, 30, 28, 4)
    m.write('arena')


def story(name, hero):
    m = Map(22, 20, 1)
    m.rect(1, 1, 20, 4, 2)
    m.actors = [(0, 175, 150, 1)]
    m.events = [(0, block([], [
        (2, 0, '你终于醒了。这里是艾尔德大陆，魔物正在各地蔓延。', -1),
        (2, hero, '我……是谁？', -1),
        (2, 0, '去城里吧，那里的人会需要你的力量。', -1),
        (14, 0, 1),
        (13, 0, 175, 120),
        (23, 99)]))]
    m.write(name)


if __name__ == '__main__':
    town()
    field()
    arena()
    story('STORY', 14)
    story('STORY2', 15)
