#!/usr/bin/env python3
"""Writes the game's resource files into src/main/resources from the lists in tools/data.

    python3 tools/gendata.py            (from the repository root; Python 3 standard library only)

tools/data/<name>.txt -- one binary table each (/res/access/*.dat), in its loader's byte format:
    file    /res/access/weapon.dat                  where the table goes
    fields  name:utf  class:byte  atk:short ...     the loader's read order; types byte, ubyte (0..255,
                                                    read as & 0xFF), bool, short, int, utf (readUTF)
    0..75   武器{i}  {i//19}  {10+2*i} ...            ids (one id or a range) and one value per field
  Columns are split on tabs or runs of two or more spaces. A later line for an id replaces the
  earlier one, so a bulk range comes first and single records after it. The record count is the
  highest id + 1 (or "count N"), and every id below it must be given. In a value, {expr} is a
  Python expression of i (the record id); "" is the empty string. Lines starting with # are notes.
tools/data/files.txt -- other resources, one a line: "<kind>  <path>  <arguments>"; a {a..b} in
  the path makes one file per number. Kinds are the keys of WRITERS below (png width height: a
  blank transparent image; mid: a MIDI file with one empty track); a new kind of file is one more
  function in WRITERS.
"""
import os, re, struct, sys, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DATA = os.path.join(ROOT, 'tools', 'data')
OUT = os.path.join(ROOT, 'src', 'main', 'resources')
SPLIT = re.compile(r'\t+| {2,}')


def java_utf(s):
    """DataOutputStream.writeUTF: a 2-byte length, then modified UTF-8."""
    b = bytearray()
    u16 = s.encode('utf-16-be')
    for o in struct.unpack('>%dH' % (len(u16) // 2), u16):
        if 0 < o < 0x80:
            b.append(o)
        elif o < 0x800:
            b += bytes((0xC0 | o >> 6, 0x80 | o & 0x3F))
        else:
            b += bytes((0xE0 | o >> 12, 0x80 | o >> 6 & 0x3F, 0x80 | o & 0x3F))
    return struct.pack('>H', len(b)) + bytes(b)


PACK = {'byte': '>b', 'ubyte': '>B', 'bool': '>?', 'short': '>h', 'int': '>i'}


def value(token, kind, i):
    if kind == 'utf':
        text = '' if token == '""' else re.sub(r'\{([^}]*)\}', lambda m: str(eval(m.group(1), {'i': i})), token)
        return java_utf(text)
    v = eval(token.strip('{}'), {'i': i})
    return struct.pack(PACK[kind], int(v))


def ids(spec):
    a, _, b = spec.partition('..')
    return range(int(a), int(b or a) + 1)


def table(path):
    out, fields, rows, count = None, None, {}, None
    for n, line in enumerate(open(path, encoding='utf-8'), 1):
        line = line.rstrip('\n')
        if not line.strip() or line.startswith('#'):
            continue
        cols = SPLIT.split(line.strip())
        if cols[0] == 'file':
            out = cols[1]
        elif cols[0] == 'fields':
            fields = [c.split(':') for c in cols[1:]]
        elif cols[0] == 'count':
            count = int(cols[1])
        else:
            if len(cols) - 1 != len(fields):
                sys.exit('%s:%d: %d values for %d fields' % (path, n, len(cols) - 1, len(fields)))
            for i in ids(cols[0]):
                rows[i] = (n, cols[1:])
    count = max(rows) + 1 if count is None else count
    data = bytearray(struct.pack('>h', count))
    for i in range(count):
        if i not in rows:
            sys.exit('%s: record %d is missing' % (path, i))
        n, cols = rows[i]
        for token, (_, kind) in zip(cols, fields):
            data += value(token, kind, i)
    return out, bytes(data)


def png(width, height):
    """A blank (fully transparent) RGBA image."""
    def chunk(tag, body):
        return struct.pack('>I', len(body)) + tag + body + struct.pack('>I', zlib.crc32(tag + body))
    w, h = int(width), int(height)
    raw = (b'\0' + b'\0' * 4 * w) * h
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def mid():
    """A standard MIDI file, format 0, with one track holding only End-Of-Track."""
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', 4) + b'\x00\xff\x2f\x00'


WRITERS = {'png': png, 'mid': mid}


def files(path):
    for n, line in enumerate(open(path, encoding='utf-8'), 1):
        if not line.strip() or line.startswith('#'):
            continue
        kind, name, *args = SPLIT.split(line.strip())
        m = re.search(r'\{(\d+)\.\.(\d+)\}', name)
        for k in (range(int(m.group(1)), int(m.group(2)) + 1) if m else [None]):
            yield (name if m is None else name[:m.start()] + str(k) + name[m.end():]), WRITERS[kind](*args)


def write(name, data):
    target = os.path.join(OUT, name.lstrip('/'))
    os.makedirs(os.path.dirname(target), exist_ok=True)
    with open(target, 'wb') as f:
        f.write(data)


def main():
    n = 0
    for entry in sorted(os.listdir(DATA)):
        if entry == 'files.txt':
            for name, data in files(os.path.join(DATA, entry)):
                write(name, data)
                n += 1
        elif entry.endswith('.txt'):
            write(*table(os.path.join(DATA, entry)))
            n += 1
    print('%d files written under %s' % (n, os.path.relpath(OUT, ROOT)))


if __name__ == '__main__':
    main()
