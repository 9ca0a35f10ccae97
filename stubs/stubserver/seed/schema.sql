-- The table of a catalogue file: the coins table of the asset coins.db (src/main/sql/coins.sql).
CREATE TABLE coins (_id INTEGER PRIMARY KEY AUTOINCREMENT, cointsID TEXT DEFAULT '', nomerID TEXT UNIQUE,
    nomer TEXT DEFAULT '', name TEXT DEFAULT '', seriyagrup TEXT DEFAULT '', seriya TEXT DEFAULT '',
    ynall TEXT DEFAULT '', img TEXT DEFAULT '', god TEXT DEFAULT '', namecbr TEXT DEFAULT '',
    data TEXT DEFAULT '', nominal TEXT DEFAULT '', kachectvo TEXT DEFAULT '', metal TEXT DEFAULT '',
    massa TEXT DEFAULT '', himmassa TEXT DEFAULT '', diametr TEXT DEFAULT '', tolchina TEXT DEFAULT '',
    tirazh TEXT DEFAULT '', seriyacbr TEXT DEFAULT '', avers TEXT DEFAULT '', revers TEXT DEFAULT '',
    dopinfo TEXT DEFAULT '', dopinfo1 TEXT DEFAULT '', dopinfo2 TEXT DEFAULT '', dopinfo3 TEXT DEFAULT '',
    md TEXT DEFAULT '', dopinfo4 TEXT DEFAULT '', partner1 TEXT DEFAULT '', dopinfo6 TEXT DEFAULT '',
    dopinfo6no TEXT DEFAULT '', uptime INTEGER DEFAULT 0);
