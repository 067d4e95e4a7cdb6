#!/usr/bin/env python3
"""Pins resource ids to the values of the app's decompiled resource tables (R$drawable, R$string of
com.dorsalia.module.main; R$id of com.zalvifen.classic), so numeric ids in the code keep their values.
Every id is declared (ids.xml); a drawable or string is pinned only where a resource of that name exists
(the app's res, stubs/res or an AAR's res). Writes BUILD/pin-res/values/{ids,public}.xml."""
import glob, os, re, sys

root, build = sys.argv[1], sys.argv[2]
java = os.path.join(root, "src/main/java")
TABLES = {"drawable": "com/dorsalia/module/main/R$drawable.java",
          "string": "com/dorsalia/module/main/R$string.java",
          "id": "com/zalvifen/classic/R$id.java"}
FIELD = re.compile(r"\b(\w+)\s*=\s*(-?\d+)\s*;")

def table(path):
    with open(os.path.join(java, path), encoding="utf-8") as f:
        return {n: int(v) for n, v in FIELD.findall(f.read())}

res_dirs = [os.path.join(root, "src/main/res"), os.path.join(root, "stubs/res")]
res_dirs += glob.glob(os.path.join(build, "aar/*/res"))
defined = {"drawable": set(), "string": set()}
for d in res_dirs:
    for sub in glob.glob(os.path.join(d, "*")):
        kind = os.path.basename(sub).split("-")[0]
        for f in glob.glob(os.path.join(sub, "*")):
            name = os.path.basename(f).split(".")[0]
            if kind == "drawable" or kind == "mipmap":
                defined["drawable"].add(name)
            elif kind == "values" and f.endswith(".xml"):
                with open(f, encoding="utf-8", errors="replace") as x:
                    text = x.read()
                defined["string"].update(re.findall(r'<string\s+name="([^"]+)"', text))
                defined["drawable"].update(re.findall(r'<drawable\s+name="([^"]+)"', text))
                defined["drawable"].update(re.findall(r'<item\s+[^>]*type="drawable"[^>]*name="([^"]+)"', text))
                defined["drawable"].update(re.findall(r'<item\s+[^>]*name="([^"]+)"[^>]*type="drawable"', text))

out = os.path.join(build, "pin-res/values")
os.makedirs(out, exist_ok=True)
ids = table(TABLES["id"])
with open(os.path.join(out, "ids.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(ids):
        f.write(f'    <item type="id" name="{n}"/>\n')
    f.write("</resources>\n")
with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind in ("drawable", "string", "id"):
        for n, v in sorted(table(TABLES[kind]).items(), key=lambda kv: kv[1]):
            if kind == "id" or n in defined[kind]:
                f.write(f'    <public type="{kind}" name="{n}" id="0x{v:08x}"/>\n')
    f.write("</resources>\n")
