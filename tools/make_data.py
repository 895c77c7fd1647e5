#!/usr/bin/env python3
"""Makes src/main/assets/diction.dat and guush.db from tools/sample.tsv.

Each entry is UTF-8, padded with NUL bytes to a multiple of 16 and encrypted with AES-128-ECB
under the key of src/main/jni/AES.c (openssl). guush.db is a SQLCipher database, encrypted with
the password that AES.c's GetPass returns (sqlcipher), holding DTKEYTABLE(KEY, LOCATION, LENGTH).
Needs Debian's openssl and sqlcipher. Run from anywhere: python3 tools/make_data.py
"""
import os
import re
import sqlite3
import subprocess
import tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
assets = os.path.join(root, "src/main/assets")
source = open(os.path.join(root, "src/main/jni/AES.c"), encoding="utf-8").read()
key = re.search(r'KEY\[16\] = "(.{16})"', source).group(1).encode()
password = re.search(r'PASSWORD\[\] = "([^"]*)"', source).group(1)

rows, data = [], b""
for line in open(os.path.join(root, "tools/sample.tsv"), encoding="utf-8"):
    if line.startswith("#") or not line.strip():
        continue
    text = re.sub(r"\\u([0-9a-fA-F]{4})", lambda m: chr(int(m.group(1), 16)), line.rstrip("\n"))
    entry = text.encode("utf-8")
    entry += b"\0" * (-len(entry) % 16)
    encrypted = subprocess.run(["openssl", "enc", "-aes-128-ecb", "-nopad", "-K", key.hex()],
                               input=entry, capture_output=True, check=True).stdout
    rows.append((text.split("\t")[0], len(data), len(encrypted)))
    data += encrypted
open(os.path.join(assets, "diction.dat"), "wb").write(data)

with tempfile.TemporaryDirectory() as tmp:
    plain = os.path.join(tmp, "plain.db")
    db = sqlite3.connect(plain)
    db.execute("CREATE TABLE DTKEYTABLE (KEY TEXT, LOCATION INTEGER, LENGTH INTEGER)")
    db.executemany("INSERT INTO DTKEYTABLE VALUES (?, ?, ?)", rows)
    db.commit()
    db.close()
    target = os.path.join(assets, "guush.db")
    if os.path.exists(target):
        os.remove(target)
    quote = lambda s: "'" + s.replace("'", "''") + "'"
    subprocess.run(["sqlcipher", "-bail", plain], check=True, text=True,
                   input="ATTACH DATABASE %s AS encrypted KEY %s;\n"
                         "SELECT sqlcipher_export('encrypted');\n" % (quote(target), quote(password)))
