#!/usr/bin/env python3
"""Jetifier for unpacked library classes (what the Android build's android.enableJetifier does):
rewrites the old support-library class names (android/support/...) in the constant pools of the
given class files to their AndroidX names. Usage: jetify.py CLASSES_DIR JAR (the JAR lists which
class files under CLASSES_DIR came from it)."""
import re, struct, sys, zipfile, os

# Old class name (or package, ending in /) to its AndroidX name; the first match wins.
RULES = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/graphics/ColorUtils', 'androidx/core/graphics/ColorUtils'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/PagerAdapter', 'androidx/viewpager/widget/PagerAdapter'),
    ('android/support/v4/view/animation/', 'androidx/interpolator/view/animation/'),
    ('android/support/v4/view/NestedScrolling', 'androidx/core/view/NestedScrolling'),
    ('android/support/v4/view/ScrollingView', 'androidx/core/view/ScrollingView'),
    ('android/support/v4/view/ViewCompat', 'androidx/core/view/ViewCompat'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v7/widget/', 'androidx/appcompat/widget/'),
    ('android/support/v7/content/res/', 'androidx/appcompat/content/res/'),
]
NAME = re.compile(rb'android/support/[A-Za-z0-9_/]+')


def rename(m):
    old = m.group(0).decode()
    for prefix, new in RULES:
        if old.startswith(prefix):
            return (new + old[len(prefix):]).encode()
    # Names the AndroidX libraries still carry themselves (AIDL interfaces such as
    # android/support/v4/app/INotificationSideChannel) stay as they are.
    return m.group(0)


def jetify(path):
    data = open(path, 'rb').read()
    if not any(prefix.encode() in data for prefix, _ in RULES):
        return False
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = NAME.sub(rename, data[i + 3:i + 3 + length])
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
                    17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            if tag in (5, 6):
                n += 1
        n += 1
    out += data[i:]
    open(path, 'wb').write(bytes(out))
    return True


classes_dir, jar = sys.argv[1], sys.argv[2]
for name in zipfile.ZipFile(jar).namelist():
    if name.endswith('.class') and not name.startswith('META-INF/'):
        path = os.path.join(classes_dir, name)
        if os.path.exists(path):
            jetify(path)
