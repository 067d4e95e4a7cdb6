#!/usr/bin/env python3
"""write-channel.py APK CHANNEL: packaging step, as Walle does for a release: puts {"channel": CHANNEL} into the APK
Signing Block (id 0x71777777) in front of the central directory and moves the EOCD's central-directory offset."""
import json, struct, sys
apk, channel = sys.argv[1], sys.argv[2]
data = open(apk, "rb").read()
eocd = data.rfind(b"PK\x05\x06")
cd_offset = struct.unpack_from("<I", data, eocd + 16)[0]
value = json.dumps({"channel": channel}).encode()
pairs = struct.pack("<QI", len(value) + 4, 0x71777777) + value
size = len(pairs) + 8 + 16  # pairs, trailing size, magic
block = struct.pack("<Q", size) + pairs + struct.pack("<Q", size) + b"APK Sig Block 42"
eocd_rec = bytearray(data[eocd:])
struct.pack_into("<I", eocd_rec, 16, cd_offset + len(block))
open(apk, "wb").write(data[:cd_offset] + block + data[cd_offset:eocd] + bytes(eocd_rec))
