#!/usr/bin/env python3
"""Placeholder art, fonts and sounds for src/main/assets (a stand-in for the game's art).

Reads the atlas paths, sounds and music that SangoConfig registers and the screens open, and the
region names that the code looks up in each atlas; writes one page per atlas of plain solid
shapes: a colour per region, darker when pressed, grey when disabled, a word on every control (the
regions that the code hands to its buttons, tabs and tapped images), digits on number fonts, ranks
and suits on the cards, frames of an animation in steps of brightness. font/cnfont holds ASCII and
every other character of the code's string literals, rendered from Debian's fonts-wqy-microhei by
CnFont.java beside this file; sounds are one short silent Ogg Vorbis (made with oggenc, its serial
number fixed so that every run writes the same bytes).
Run from the repository root: python3 stubs/assets/make_assets.py GDX_JAR
"""
import colorsys
import os
import re
import shutil
import struct
import subprocess
import sys
import zlib

SRC = 'src/main/java'
OUT = 'src/main/assets'
CONFIG = SRC + '/net/talderia/sangoddz/common/SangoConfig.java'
FONT = '/usr/share/fonts/truetype/wqy/wqy-microhei.ttc'

# Atlases that the code opens by path rather than through SangoConfig.
DIRECT = ['screen/splash', 'screen/title', 'screen/login']
# Receivers handed in from another class: (file name, variable) -> atlas path.
HANDED_IN = {
    ('ChooseAvatar.java', 'm_Atlas'): 'avatar/common',
    ('MissionGroup.java', 'commonAtlas'): 'screen/pkscreen/common',
    ('LimitBuyBoxGroup.java', 'mCommonAtlas'): 'screen/pkscreen/common',
    ('RankItem.java', 'mAtlas'): 'panel/rankPanel',
    ('RankItemRepeat.java', 'mAtlas'): 'panel/rankPanel',
    ('ExpressionGroup.java', 'm_Atlas'): 'screen/pkscreen/exp',
    ('PokerActorGroup.java', 'ta'): 'screen/pkscreen/common',
    ('ChangeCardAnimation.java', 'atlas'): 'screen/pkscreen/common',
    ('ShortcutMenu.java', 'atlas'): 'screen/pkscreen/common',
    ('ShowLordMark.java', 'atlas'): 'screen/pkscreen/common',
    ('RoomTypeMark.java', 'ta'): 'screen/pkscreen/common',
    ('GoldPanel.java', 'numberAtlas'): 'font/GoldNumber',
    ('BaseAvatar.java', 'm_Atlas'): ['avatar/soldier', 'avatar/zhangfei', 'avatar/simayi',
                                     'avatar/huanggai', 'avatar/caishen'],
}
NUMBER_SUFFIXES = ('_Zero _One _Two _Three _Four _Five _Six _Seven _Eight _Nine _Add _Sub _Time '
                   '_Colon _W _Point').split()
NUMBER_GLYPHS = '0123456789+-T:W.'
ROLES = [10000] + [10000 + 10 * h + s for h in range(1, 5) for s in range(3)]
# Names built at run time: atlas -> (prefixes, suffixes).
BUILT = {
    'font/GoldNumber': (['gold', 'gold_red'], NUMBER_SUFFIXES),
    'screen/pkscreen/common': (['Black', 'Red', 'Laizi', 'Time', 'Remain'],
                               'Three Four Five Six Seven Eight Nine Ten Jack Queen King Ace Two Joker'.split()
                               + NUMBER_SUFFIXES),
    'screen/pkscreen/guandu_ye': (['background_ye'], ['']),
    'screen/pkscreen/guandu_common': (['stool', 'flag'], ['']),
    'screen/pkscreen/table': (['table_top', 'table_bottom'], ['']),
    'screen/pkscreen/guandu_wan': (['background_wan'], ['']),
    'screen/pkscreen/guandu_zao': (['background_zao'], ['']),
    # ChooseAvatar: a hero's button is named by its id / 10, its tip by the id (CollectPanel's ids)
    'avatar/common': (['avatar_'], ['%da' % (i // 10) for i in ROLES] + ['tips_%da' % i for i in ROLES]),
}
# Frame counts of animations whose length the code relies on (and the emotes: 12 in ExpressionGroup's
# grid, 12-14 the skills' blame; ActorWithAnimationEx drops an animation whose frames and show times
# differ in number: the heroes' in BaseAvatar, the arrows' in PKBG_GuanDu_Zao); others get 4 frames.
FRAMES = {'title': 5, 'loading_text': 9, 'cColor': 5, 'exp': 15,
          'idle': 1, 'send_expression': 1, 'drop_bomb': 1, 'call_plane': 1, 'ani_default': 7, 'ani_fired': 9,
          'ani_play': 3, 'ani_failed': 2, 'ani_victory': 2, 'arraw_ani_null': 1, 'arraw_up_ani': 2, 'arraw_down_ani': 2}
# Sizes by region name (or atlas path / name). The hall's frame and strips, the toast (90 high, as
# LMToast tells) and the mode panel's tabs: sizes that leave the panels' buttons free.
SIZES = {'headBg': (100, 100), 'rollMsgBg': (400, 36), 'startBg': (150, 80), 'btnsBg': (400, 60),
         'toast_bg': (400, 90), 'tabBg': (200, 200), 'tabDisableBg': (200, 200),
         # the table's mission chest, which PKScreen parks at x = 800 - width + 60 at scale 0.7,
         # stays on the stage only when 200 or more wide
         'screen/pkscreen/common/baoxiang': (200, 140),
         # the table's shortcut menu: an arrow in the corner and a strip whose buttons show when it slides in
         'btn_jiantou_left': (40, 40), 'fast_group_bg': (500, 60), 'btn_fanhui_up': (90, 52),
         'btn_fanhui_down': (90, 52), 'btn_tuoguan_up': (70, 52), 'btn_tuoguan_down': (70, 52),
         'btn_biaoqing_up': (60, 52), 'btn_biaoqing_down': (60, 52),
         # the emotes' panel: 3 columns by 4 rows of emotes, 232 wide as far as it slides in
         'exp_bg': (232, 310),
         # the dialogs' frame, wide enough for a notice's no button 310 right of its 320-wide panel
         'bg_bonus': (460, 240),
         # the other seats' count of cards left, a card's back that SeatLayer puts at x = 80 and 680 beside the heroes
         'remain_card_bg': (48, 64)}

# The seats' avatars (BaseAvatar's atlases): BasePKBackground places the left seats at x = -42 (less up
# to 35 for some heroes) with the hero's emote 138 to 175 further right, the right seat at x = 645 (less
# up to 20), the own seat at y = 60 under the upper seat at y = 210.
AVATAR_SIZE = (140, 150)
# Controls by their use: constructors that take a control's images, and the calls that give one its text.
CONTROLS = r'new (?:ImageButton|ThreeStatusImageButton|ThreeStatusButton|TwoStatusButton|TwoStatusImageButton|' \
           r'RadioGroup|RadioGroupThreeStatusButton|PlaceTab)\s*\('
TEXT_SIZE = (80, 28)
# Drawn over a control's word (PlaceTab's disabled background over its title): half see-through.
OVERLAYS = {'tabDisableBg'}
# The cards: ranks on the point regions, suits on the suit regions, in the ink of their colour.
RANKS = dict(zip('Three Four Five Six Seven Eight Nine Ten Jack Queen King Ace Two Joker'.split(),
                 '3 4 5 6 7 8 9 10 J Q K A 2 JK'.split()))
INKS = {'Black': (0, 0, 0), 'Red': (200, 0, 0), 'Laizi': (110, 0, 190)}
SUITS = {'Spades': ('S', 'Black'), 'Clubs': ('C', 'Black'), 'Hearts': ('H', 'Red'), 'Diamonds': ('D', 'Red'),
         'BJoker': ('JOKER', 'Black'), 'RJoker': ('JOKER', 'Red'), 'Laizi': ('LZ', 'Laizi')}
CARD = (240, 240, 232)

# 3x5 glyphs, rows top to bottom, 3 bits a row.
GLYPHS = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+-:.',
    [0o25755, 0o65656, 0o34443, 0o65556, 0o74647, 0o74644, 0o34553, 0o55755, 0o72227, 0o11156,
     0o55655, 0o44447, 0o57555, 0o75555, 0o25552, 0o65644, 0o25573, 0o65655, 0o34216, 0o72222,
     0o55557, 0o55552, 0o55575, 0o55255, 0o55222, 0o71247, 0o75557, 0o26227, 0o61247, 0o61216,
     0o55711, 0o74616, 0o34757, 0o71222, 0o75757, 0o75711, 0o02720, 0o00700, 0o02020, 0o00002]))


def png(path, w, h, pixels):
    raw = b''.join(b'\0' + bytes(pixels[y * w * 4:(y + 1) * w * 4]) for y in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def registered():
    s = open(CONFIG).read()
    ids = {m.group(1): m.group(2) for m in re.finditer(r'int (RES_\w+) = (\d+);', s)}
    puts = re.findall(r'res\.put\((RES_\w+), "([^"]+)"\)', s)
    atlases = {ids[k]: p for k, p in puts if k.startswith('RES_IMAGE')}
    for k in ids:
        atlases.setdefault(k, atlases.get(ids[k]))
    sounds = [p for k, p in puts if not k.startswith('RES_IMAGE')]
    return atlases, sounds


def regions(atlases):
    """Region names (and whether looked up as frames) per atlas path, read off the code."""
    found = {}
    key = r'getTexureAtlas\(\s*(?:SangoConfig\.)?(\w+)\s*\)'
    for d, _, files in os.walk(SRC + '/net'):
        for name in files:
            if not name.endswith('.java'):
                continue
            s = open(os.path.join(d, name)).read()
            assigned = {}
            for m in re.finditer(r'(\w+)\s*=\s*(?:ResLoadManager\s*\.\s*)?' + key, s):
                assigned.setdefault(m.group(1), set()).add(atlases.get(m.group(2)))
            for m in re.finditer(r'(\w+)\s*=\s*new TextureAtlas\(Gdx\.files\.internal\("([^"]+)"\)\)', s):
                assigned.setdefault(m.group(1), set()).add(m.group(2))
            for m in re.finditer(r'm_Share\s*\.\s*(\w+)\s*=\s*ResLoadManager\s*\.\s*' + key, s):
                assigned.setdefault(m.group(1), set()).add(atlases.get(m.group(2)))
            # the table's buttons name their images in config classes; PKButtonGroupCreator finds them in the table atlas
            for m in re.finditer(r'\bs(?:Up|Down|Disable|Text)ImgName\s*=\s*"([^"]+)"', s):
                found.setdefault('screen/pkscreen/common', {}).setdefault(m.group(1), False)
            for m in re.finditer(r'findRegion(s?)\(\s*\(?"([^"]+)"', s):
                before = s[:m.start()].rstrip().rstrip('.').rstrip()
                direct = re.search(key + r'$', before)
                if direct:
                    targets = {atlases.get(direct.group(1))}
                else:
                    var = re.search(r'(\w+)$', before).group(1)
                    targets = assigned.get(var, set()) - {None}
                    handed = HANDED_IN.get((name, var))
                    targets = targets or (set(handed) if isinstance(handed, list) else {handed})
                for t in targets:
                    if t:
                        found.setdefault(t, {})[m.group(2)] = bool(m.group(1)) or found.get(t, {}).get(m.group(2), False)
    for atlas, (prefixes, suffixes) in BUILT.items():
        for p in prefixes:
            for x in suffixes:
                found.setdefault(atlas, {}).setdefault(p + x, False)
    return found


def arguments(s, start, pair='()'):
    """The text between the parenthesis (or the brace) before start and its match."""
    depth = 1
    for i in range(start, len(s)):
        depth += {pair[0]: 1, pair[1]: -1}.get(s[i], 0)
        if depth == 0:
            return s[start:i]
    return s[start:]


def controls():
    """Region names that the code shows as something to tap: (faces with a word, text images)."""
    faces, texts, plain = set(), set(), set()
    region = r'findRegions?\(\s*"([^"]+)"'
    sources = [open(os.path.join(d, name)).read() for d, _, files in os.walk(SRC + '/net') for name in files]
    # classes that hand a constructor's parameter on to a control, and constructors and methods that
    # make their only image of it and listen for its clicks (or their own): (class or method, parameter's place)
    handing = set()
    for s in sources:
        for m in re.finditer(r'public (?:\w+\s+)?(\w+)\(([^)]*)\)\s*\{', s):
            params = [p.split()[-1] for p in m.group(2).split(',') if p.strip()]
            for c in re.finditer(CONTROLS, s):
                used = re.findall(r'\b\w+\b', arguments(s, c.end()))
                handing.update((m.group(1), i) for i, p in enumerate(params) if p in used)
            body = arguments(s, m.end(), '{}')
            for i, p in enumerate(params if body.count('new Image(') == 1 else ()):
                for image in re.finditer(r'(\w+)\s*=\s*new Image\(\s*' + p + r'\s*\)', body):
                    if re.search(r'(?:\b' + image.group(1) + r'\.|(?<![\w.]))addListener\(\s*new ClickListener', body):
                        handing.add((m.group(1), i))
    for s in sources:
        held = {}
        for m in re.finditer(r'(\w+)\s*=\s*([^;]*)', s):
            held.setdefault(m.group(1), set()).update(re.findall(region, m.group(2)))

        def named(text):
            """The regions that the text names, directly or through a variable that holds one."""
            names = set(re.findall(region, text))
            for word in re.findall(r'\b\w+\b', re.sub(region, '', text)):
                names |= held.get(word, set())
            return names
        for m in re.finditer(r'(\w+)\.setText\(([^;]*)', s):
            texts.update(re.findall(region, m.group(2)))
        with_text = set(re.findall(r'(\w+)\.setText\(', s))
        # a control that the code turns (the table menu's arrow) shows no word, which would read upside down
        turns = re.findall(r'(\w+)\s*=\s*Actions\.rotate(?:By|To)\(', s)
        turned = {m.group(1) for m in re.finditer(r'(\w+)\.addAction\(\s*(\w+)\s*\)', s) if m.group(2) in turns}
        for m in re.finditer(r'(?:(\w+)\s*=\s*)?' + CONTROLS, s):
            args = arguments(s, m.end())
            # a tab's two backgrounds lie under and over its title, which carries the word
            if m.group(0).rstrip('( ').endswith('PlaceTab'):
                plain.update(named(','.join(args.split(',')[:2])))
            (plain if m.group(1) in with_text | turned else faces).update(named(args))
        for cls, place in handing:
            for m in re.finditer(r'\b' + cls + r'\s*\(', s):
                args = arguments(s, m.end()).split(',')
                if place < len(args):
                    faces.update(re.findall(region, args[place]) or held.get(args[place].strip(), ()))
        for m in re.finditer(r'(\w+)\.addListener\(\s*new ClickListener', s):
            if re.search(r'\b' + m.group(1) + r'\s*=\s*new Image\(', s):
                faces.update(held.get(m.group(1), set()))
        texts.update(re.findall(r'\bsTextImgName\s*=\s*"([^"]+)"', s))
        plain.update(re.findall(r'\bs(?:Up|Down|Disable)ImgName\s*=\s*"([^"]+)"', s))
    return faces - texts - plain, texts


def size_of(path, name, texts=()):
    for key in (path + '/' + name, name):
        if key in SIZES:
            return SIZES[key]
    # the hosting picture stands in for the hero and gives the seat its size to tap
    if path in HANDED_IN[('BaseAvatar.java', 'm_Atlas')] or name.startswith('tuoguan_avatar_'):
        return AVATAR_SIZE
    if name in texts:
        return TEXT_SIZE
    card = card_label(name) if path == 'screen/pkscreen/common' else None
    if card:
        return card[2]
    n = name.lower()
    if n in ('login_bg', 'title_bg') or n.startswith('background'):
        return 800, 480
    if n == 'login_fg':
        return 670, 120
    if n == 'mask':
        return 16, 16
    if n.startswith('loading_') and n != 'loading_text':
        return 400, 24
    if 'bg' in n:
        return 320, 200
    if is_button(n):
        return 112, 44
    if re.search(r'(^|_)(zero|one|two|three|four|five|six|seven|eight|nine|add|sub|time|colon|w|point)$', n):
        return 16, 24
    return 56, 56


def is_button(n):
    return re.search(r'btn|button|(up|down|press|normal|disable|dis|sel|select)$', n) is not None


def colour(atlas, name):
    n = name.lower()
    base = re.sub(r'_?(up|down|press(ed)?|normal|disabled?|dis|sel(ect(ed)?)?|\d+)$', '', n)
    h = (zlib.crc32((atlas + '/' + base).encode()) % 360) / 360.0
    lum = 0.55
    if 'full' in n:
        h, lum = 0.33, 0.5
    elif 'bg' in n:
        lum = 0.3
    r, g, b = colorsys.hls_to_rgb(h, lum, 0.6)
    if re.search(r'(down|press(ed)?|sel(ect(ed)?)?)$', n):
        r, g, b = r * 0.6, g * 0.6, b * 0.6
    if re.search(r'(disabled?|dis)$', n):
        r = g = b = 0.5
    return [int(c * 255) for c in (r, g, b)]


def word(name):
    w = re.sub(r'(?i)_?(btn|button)_?|_?(up|down|press(ed)?|normal|disabled?|dis|sel(ect(ed)?)?)$', '', name)
    return re.sub(r'[^A-Z0-9]', '', w.upper()) or 'OK'


def card_label(name):
    """A card's point region: its rank in its prefix's ink; a suit region: its suit. (text, ink, size)"""
    m = re.fullmatch(r'(Black|Red|Laizi)(' + '|'.join(RANKS) + ')', name)
    if m:
        return RANKS[m.group(2)], INKS[m.group(1)], (20, 26)
    suit = SUITS.get(re.sub('^Small', '', name))
    if suit and name.startswith('Small'):
        return suit[0][0], INKS[suit[1]], (16, 16)
    return suit and (suit[0], INKS[suit[1]], (28, 28))


def glyph_text(name, w, words):
    n = name.lower()
    for suffix, g in zip(NUMBER_SUFFIXES, NUMBER_GLYPHS):
        if n.endswith(suffix.lower()) and w <= 16:
            return g
    return word(name) if name in words or any(w.endswith('_') and re.match(re.escape(w) + r'\d', name) for w in words) else ''


def draw(pix, pw, x0, y0, w, h, rgb, text, shade, ink=(255, 255, 255), alpha=255):
    dark = [c // 2 for c in rgb]
    fill = [min(255, int(c * shade)) for c in rgb]
    for y in range(h):
        for x in range(w):
            edge = x < 2 or y < 2 or x >= w - 2 or y >= h - 2
            i = ((y0 + y) * pw + x0 + x) * 4
            pix[i:i + 4] = (dark if edge else fill) + [255 if edge else alpha]
    # the word fits its shape: at least one pixel a stroke, cut to as many letters as fit
    text = text[:max(1, (w - 3) // 4)] if h >= 9 else ''
    if text:
        scale = max(1, min((w - 4) // (4 * len(text)), (h - 4) // 6))
        tx = x0 + (w - (4 * len(text) - 1) * scale) // 2
        ty = y0 + (h - 5 * scale) // 2
        for k, ch in enumerate(text):
            bits = GLYPHS.get(ch, 0)
            for row in range(5):
                for col in range(3):
                    if bits >> ((4 - row) * 3 + (2 - col)) & 1:
                        for dy in range(scale):
                            for dx in range(scale):
                                i = ((ty + row * scale + dy) * pw + tx + (k * 4 + col) * scale + dx) * 4
                                pix[i:i + 4] = list(ink) + [255]


def write_atlas(path, names, words, texts):
    items = []
    for name, frames in sorted(names.items()):
        count = FRAMES.get(name, 4) if frames else 1
        for i in range(count):
            items.append((name, i if frames else -1, count))
    # Shelf packing, rows up to 2048 wide.
    x = y = row = width = 0
    placed = []
    for name, index, count in items:
        w, h = size_of(path, name, texts)
        if x + w > 2048:
            x, y, row = 0, y + row, 0
        placed.append((name, index, count, x, y, w, h))
        x, row, width = x + w, max(row, h), max(width, x + w)
    width, height = max(width, 4), max(y + row, 4)
    pix = bytearray(width * height * 4)
    page = os.path.basename(path) + '.png'
    lines = ['', page, 'size:%d,%d' % (width, height), 'filter:Linear,Linear']
    for name, index, count, x, y, w, h in placed:
        shade = 1.0 if index < 0 else 0.7 + 0.6 * index / max(1, count - 1)
        card = card_label(name) if path == 'screen/pkscreen/common' else None
        if card:
            draw(pix, width, x, y, w, h, list(CARD), card[0], shade, card[1])
        else:
            draw(pix, width, x, y, w, h, colour(path, name), glyph_text(name, w, words), shade,
                 alpha=128 if name in OVERLAYS else 255)
        lines += [name, 'bounds:%d,%d,%d,%d' % (x, y, w, h)]
        if index >= 0:
            lines.append('index:%d' % index)
    png(os.path.join(OUT, os.path.dirname(path), page), width, height, pix)
    with open(os.path.join(OUT, path), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def voices():
    s = open(SRC + '/net/talderia/sangoddz/component/pkscreen/PKSoundPlayer.java').read()
    names = set(re.findall(r'"(\w+\.ogg)"', s))
    names |= {'%d.ogg' % i for i in range(3, 18)} | {'d%d.ogg' % i for i in range(3, 16)}
    dirs = set(re.findall(r'"(sounds/[\w/]+/)"', s))
    return [d + n for d in dirs for n in names]


def cn_font(gdx_jar):
    """font/cnfont: ASCII and every other character of the string literals in the code and the stand-ins."""
    chars = {chr(c) for c in range(32, 127)}
    for root in (SRC, 'stubs'):
        for d, _, files in os.walk(root):
            for name in files:
                if name.endswith('.java'):
                    for m in re.finditer(r'"((?:[^"\\\n]|\\.)*)"', open(os.path.join(d, name), encoding='utf-8').read()):
                        text = re.sub(r'\\u([0-9a-fA-F]{4})', lambda u: chr(int(u.group(1), 16)), m.group(1))
                        chars.update(c for c in text if c >= ' ')
    listed = os.path.join(OUT, 'font', 'cnfont.txt')
    os.makedirs(os.path.dirname(listed), exist_ok=True)
    with open(listed, 'w', encoding='utf-8') as f:
        f.write(''.join(sorted(chars)))
    # gdx-freetype and the desktop natives of both, beside the gdx jar in the local Maven repository
    base = os.path.dirname(os.path.dirname(os.path.dirname(gdx_jar)))
    jars = [gdx_jar, base + '/gdx-freetype/1.11.0/gdx-freetype-1.11.0.jar',
            base + '/gdx-platform/1.11.0/gdx-platform-1.11.0-natives-desktop.jar',
            base + '/gdx-freetype-platform/1.11.0/gdx-freetype-platform-1.11.0-natives-desktop.jar',
            base + '/gdx-jnigen-loader/2.3.1/gdx-jnigen-loader-2.3.1.jar']
    subprocess.run(['java', '-cp', os.pathsep.join(jars), os.path.join(os.path.dirname(__file__), 'CnFont.java'),
                    FONT, '16', listed, os.path.dirname(listed), 'cnfont'], check=True)
    os.remove(listed)


def main(gdx_jar):
    atlases, sounds = registered()
    found = regions(atlases)
    faces, texts = controls()
    for path in sorted(set(p for p in atlases.values() if p) | set(DIRECT)):
        write_atlas(path, found.get(path, {}), faces | texts, texts)
    cn_font(gdx_jar)
    silent = OUT + '/music/lion.ogg'
    os.makedirs(os.path.dirname(silent), exist_ok=True)
    subprocess.run(['oggenc', '-Q', '-r', '-C', '1', '-R', '22050', '-s', '1', '-o', silent, '-'],
                   input=bytes(2 * 2205), check=True)
    for p in sounds + voices():
        os.makedirs(os.path.dirname(os.path.join(OUT, p)), exist_ok=True)
        if p != 'music/lion.ogg':
            shutil.copyfile(silent, os.path.join(OUT, p))


if __name__ == '__main__':
    main(sys.argv[1])
