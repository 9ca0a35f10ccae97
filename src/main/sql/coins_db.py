#!/usr/bin/env python3
"""Makes src/main/assets/databases/coins.db from coins.sql beside this script: python3 coins_db.py"""
import pathlib
import sqlite3

here = pathlib.Path(__file__).resolve().parent
out = here.parent / "assets" / "databases" / "coins.db"
out.parent.mkdir(parents=True, exist_ok=True)
out.unlink(missing_ok=True)
db = sqlite3.connect(out)
db.executescript((here / "coins.sql").read_text(encoding="utf-8"))
db.execute("VACUUM")
db.close()
