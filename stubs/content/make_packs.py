#!/usr/bin/env python3
# Stand-in for the maker's content server packs (stdlib only). Builds, next to this script, the
# zips the app downloads (IDGApp.getAssetsURL / getLanguageURL, relative to R.string.base_url):
#   car<N>/assets.zip  unpacked into Values.PATH: car<N>/drawables/*.png, car<N>/dataset.xml,
#                      car<N>/m2_epub/, and for cars 2 and 3 car<N>/assets/*.obj + *.png
#   car<N>/<lang>.zip  unpacked into car<N>/m2_epub: homepage_, combimeter_, info_, button_<lang>.epub
# from the small sample sources below, written for this project (no real guide text).
# Usage: python3 stubs/content/make_packs.py
#        python3 -m http.server 8000 --bind 127.0.0.1 --directory stubs/content
import io, os, struct, zipfile, zlib

OUT = os.path.dirname(os.path.abspath(__file__))
CARS = {1: 'Q30/QX30', 2: 'Q50', 3: 'QX50'}
LANGS = ('en', 'ar')
COLOURS = {'red': (220, 30, 30), 'yellow': (240, 210, 0), 'green': (30, 170, 60), 'blue': (30, 70, 220),
           'cyan': (0, 200, 220), 'orange': (250, 140, 0), 'gray': (128, 128, 128)}
# Ring icon colour markers (CombimeterActivity.listFiles), given to the ring entries in turn.
RING = (('r', 'red'), ('y', 'yellow'), ('grn', 'green'), ('b', 'blue'), ('c', 'cyan'), ('org', 'orange'))
RING_SIZE = {1: 19, 2: 26, 3: 26}  # entries on the ring; the rest are warning messages (gray grid)
COMBI_ENTRIES = 30
# AR overlay backgrounds named in ARDetectionQ30 (car 1).
AR_BACKGROUNDS = ('audio audio_central audio_left audio_right infiniti_control_main q30_ac q30_ac_left '
                  'q30_ac_middle q30_ac_right q30_combimeters q30_ligting_controls q30_parking_brake '
                  'q30_roof_commands q30_roof_switch q30_steering_left q30_steering_right').split()
# Image target names: "prefix@1-3" numbers plainly, "prefix#1-3" with two digits.
TARGETS_1 = ('audio_middle_@1-3 audio_left_@1-3 audio_right_@1-3 audio_full_@1-3 combimeter_@1-4 control_@1-3 '
             'ac_left_@1-3 ac_middle_@1-3 ac_right_@1-3 ac_full_@1-3 steering_wheel_left_@1-4 '
             'steering_wheel_right_@1-4 roof_commands_full_black_@1-2 roof_commands_full_white_@1-2 '
             'roof_commands_low_black_@1-2 roof_commands_low_white_@1-2 parking_brake_@1-3 lightning_controls_@1-3,5')
# Models of HomeActivity.addCarData: file name (.obj/.png) -> the image target names of its addObj.
MODELS = {
    2: {'ac_right': 'auto_ac_right_#1-13', 'drivemode': 'Infiniti_drive_mode_01 infiniti_drive_mode_#2-6,9-13',
        'multiswitch': 'multi_switch_#1-14', 'radio': 'auto_ac_middle_#1-10,12', 'trip_reset': 'trip_reset_#1-6,8,11,12',
        'start_stop': 'start_stop_#1-13', 'ac_left': 'auto_ac_left_#1-13', 'controller': 'infiniti_control_#1-6,8-11',
        'streering_wheel_left': 'steering_wheel_left_#11,16,17', 'steering_wheel_right': 'steering_wheel_right_#15-18',
        'combimeter': 'combimeter_#1-10'},
    3: {'ac_right': 'auto_ac_right_#1-3', 'ac_middle': 'auto_ac_middle_#1-3', 'drive_mode': 'infiniti_drive_mode_#1-3',
        'start_stop': 'start_stop_#1-3', 'ac_left': 'auto_ac_left_#1-3', 'controller': 'infiniti_control_#1-3',
        'streering_wheel_left': 'steering_wheel_left_#1-3', 'steering_wheel_right': 'steering_wheel_right_#1-4',
        'steering_wheel_right_old': 'steeringwheelrightold_#1-3', 'chair_button': 'chair_button_#1-3',
        'hand_brake': 'handbrake_#1-3', 'sos': 'sos_#1-3', 'combimeter': 'combimeter_#1-3',
        'multiswitch': 'multi_switch_#1-3'}}
# Epubs: kind -> (entries, English title, search tags in turn). Arabic titles read "مثال <n>" ("Sample <n>").
TOPICS = 'doors seats lights climate audio driving parking fuel'.split()
EPUBS = {'homepage': (8, 'Sample chapter', TOPICS), 'combimeter': (COMBI_ENTRIES, 'Sample warning', ['warning']),
         # ImageTargets opens button page <n> for a model part named "..._<n>": up to 18 here.
         'info': (3, 'Sample info page', ['info']), 'button': (20, 'Sample button', ['button'])}


def expand(spec):
    names = []
    for tok in spec.split():
        mark = '#' if '#' in tok else '@' if '@' in tok else None
        if not mark:
            names.append(tok)
            continue
        prefix, ranges = tok.split(mark)
        for r in ranges.split(','):
            a, b = (r.split('-') + [r])[:2]
            names += [prefix + ('%02d' if mark == '#' else '%d') % n for n in range(int(a), int(b) + 1)]
    return names


def png(colour, size=16):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + bytes(COLOURS[colour]) * size for _ in range(size))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def obj(names):
    # One triangle per part, side by side; each part is an "o" object named after an image target.
    out = ['# Sample model for the content server stand-in', 'vt 0 0', 'vt 1 0', 'vt 0 1', 'vn 0 0 1']
    for i, name in enumerate(names):
        x, v = i - len(names) / 2, 3 * i
        out += ['o ' + name, 'v %g 0 0' % x, 'v %g 0 0' % (x + 0.9), 'v %g 1 0' % x,
                'f %d/1/1 %d/2/1 %d/3/1' % (v + 1, v + 2, v + 3)]
    return '\n'.join(out) + '\n'


def dataset(targets):
    rows = ''.join('    <ImageTarget name="%s" size="100 100" />\n' % t for t in targets)
    return '<?xml version="1.0" encoding="UTF-8"?>\n<QCARConfig>\n  <Tracking>\n%s  </Tracking>\n</QCARConfig>\n' % rows


def put(z, name, data):
    info = zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_STORED if name == 'mimetype' or name.endswith('/') else zipfile.ZIP_DEFLATED
    info.external_attr = (0o40755 << 16) | 0x10 if name.endswith('/') else 0o644 << 16
    z.writestr(info, data.encode('utf-8') if isinstance(data, str) else data)


def epub(car, kind, lang):
    count, title, tags = EPUBS[kind]
    ar = lang == 'ar'
    uid = 'sample-car%d-%s-%s' % (car, kind, lang)
    entries = [('مثال %d' % n if ar else '%s %d' % (title, n), 'sample %s' % tags[(n - 1) % len(tags)])
               for n in range(1, count + 1)]
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w') as z:
        put(z, 'mimetype', 'application/epub+zip')
        put(z, 'META-INF/container.xml', '<?xml version="1.0" encoding="UTF-8"?>\n<container version="1.0" '
            'xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path='
            '"OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>\n')
        items = ''.join('<item id="p%d" href="page%d.xhtml" media-type="application/xhtml+xml"/>' % (n, n)
                        for n in range(1, count + 1))
        spine = ''.join('<itemref idref="p%d"/>' % n for n in range(1, count + 1))
        put(z, 'OEBPS/content.opf', '<?xml version="1.0" encoding="UTF-8"?>\n<package xmlns="http://www.idpf.org/'
            '2007/opf" version="2.0" unique-identifier="uid"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/">'
            '<dc:title>%s</dc:title><dc:language>%s</dc:language><dc:identifier id="uid">%s</dc:identifier>'
            '</metadata><manifest><item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>%s'
            '</manifest><spine toc="ncx">%s</spine></package>\n' % (kind, lang, uid, items, spine))
        nav = ''.join('<navPoint id="np%d" playOrder="%d"><navLabel><text>%s</text></navLabel><search>%s</search>'
                      '<content src="page%d.xhtml"/></navPoint>\n' % (n, n, t, s, n)
                      for n, (t, s) in enumerate(entries, 1))
        put(z, 'OEBPS/toc.ncx', '<?xml version="1.0" encoding="UTF-8"?>\n<ncx xmlns="http://www.daisy.org/z3986/'
            '2005/ncx/" version="2005-1" xml:lang="%s"><head><meta name="dtb:uid" content="%s"/></head><docTitle>'
            '<text>%s</text></docTitle><navMap>\n%s</navMap></ncx>\n' % (lang, uid, kind, nav))
        for n, (t, s) in enumerate(entries, 1):
            body = 'نص مثال' if ar else 'Sample text'
            put(z, 'OEBPS/page%d.xhtml' % n, '<?xml version="1.0" encoding="UTF-8"?>\n<html xmlns="http://www.w3.org/'
                '1999/xhtml" xml:lang="%s" dir="%s"><head><title>%s</title></head><body><h1>%s</h1><p>%s: %s, '
                '%s %d (%s).</p></body></html>\n' % (lang, 'rtl' if ar else 'ltr', t, t, body, CARS[car], kind, n, s))
    return buf.getvalue()


def main():
    for car in CARS:
        folder = os.path.join(OUT, 'car%d' % car)
        os.makedirs(folder, exist_ok=True)
        base = 'car%d/' % car
        with zipfile.ZipFile(os.path.join(folder, 'assets.zip'), 'w') as z:
            put(z, base + 'm2_epub/', b'')
            for n in range(1, COMBI_ENTRIES + 1):
                if n <= RING_SIZE[car]:
                    mark, colour = RING[(n - 1) % len(RING)]
                    put(z, base + 'drawables/combimeter_%d_%s.png' % (n, mark), png(colour))
                put(z, base + 'drawables/combimeter_%d_g.png' % n, png('gray'))
            if car == 1:
                for name in AR_BACKGROUNDS:
                    put(z, base + 'drawables/%s.png' % name, png('gray'))
                targets = expand(TARGETS_1)
            else:
                targets = []
                for name, spec in MODELS[car].items():
                    put(z, base + 'assets/%s.obj' % name, obj(expand(spec)))
                    put(z, base + 'assets/%s.png' % name, png('orange'))
                    targets += expand(spec)
            put(z, base + 'dataset.xml', dataset(targets))
        for lang in LANGS:
            with zipfile.ZipFile(os.path.join(folder, '%s.zip' % lang), 'w') as z:
                for kind in EPUBS:
                    put(z, '%s_%s.epub' % (kind, lang), epub(car, kind, lang))
        print('built', folder)


if __name__ == '__main__':
    main()
