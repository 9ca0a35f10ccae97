-- The asset database coins.db (src/main/assets/databases/coins.db, read by AllCoinsDatabase):
-- the built-in catalogs in each language (prim3), their coins in the catalog server's columns,
-- the quiz pictures and the ids of coins that a catalog update deletes. coins_db.py makes the
-- .db from this file.
PRAGMA user_version = 1775422800;

CREATE TABLE catalog (_id INTEGER PRIMARY KEY AUTOINCREMENT, catid TEXT, aid TEXT, catalog TEXT,
    catalog2 TEXT DEFAULT '', img TEXT, img2 TEXT DEFAULT '', prim TEXT, prim2 TEXT, prim3 TEXT,
    prim4 TEXT, prim5 TEXT, prim6 TEXT DEFAULT '0', catver TEXT DEFAULT '', visidle TEXT DEFAULT '1',
    download TEXT DEFAULT '1', web TEXT DEFAULT '0', url TEXT DEFAULT '');

CREATE TABLE coins (_id INTEGER PRIMARY KEY AUTOINCREMENT, cointsID TEXT DEFAULT '', nomerID TEXT UNIQUE,
    nomer TEXT DEFAULT '', name TEXT DEFAULT '', seriyagrup TEXT DEFAULT '', seriya TEXT DEFAULT '',
    ynall TEXT DEFAULT '', img TEXT DEFAULT '', god TEXT DEFAULT '', namecbr TEXT DEFAULT '',
    data TEXT DEFAULT '', nominal TEXT DEFAULT '', kachectvo TEXT DEFAULT '', metal TEXT DEFAULT '',
    massa TEXT DEFAULT '', himmassa TEXT DEFAULT '', diametr TEXT DEFAULT '', tolchina TEXT DEFAULT '',
    tirazh TEXT DEFAULT '', seriyacbr TEXT DEFAULT '', avers TEXT DEFAULT '', revers TEXT DEFAULT '',
    dopinfo TEXT DEFAULT '', dopinfo1 TEXT DEFAULT '', dopinfo2 TEXT DEFAULT '', dopinfo3 TEXT DEFAULT '',
    md TEXT DEFAULT '', dopinfo4 TEXT DEFAULT '', partner1 TEXT DEFAULT '', dopinfo6 TEXT DEFAULT '',
    dopinfo6no TEXT DEFAULT '', uptime INTEGER DEFAULT 0);

CREATE TABLE quiz (_id INTEGER PRIMARY KEY AUTOINCREMENT, ynall TEXT, img TEXT);

CREATE TABLE coinsDelete (_id INTEGER PRIMARY KEY AUTOINCREMENT, nomerID TEXT);

-- prim is the quiz answer for a catalog's pictures; prim2 "1" is the built-in category.
INSERT INTO catalog (catid, aid, catalog, img, prim, prim2, prim3, prim4) VALUES
    ('1',  'a1', 'Памятные монеты России', 'i00000000r', 'Россия',    '1', 'ru', '1775422800000'),
    ('2',  'a2', 'Монеты СССР',            'i00000000r', 'СССР',      '1', 'ru', '1775422800000'),
    ('3',  'a3', 'Монеты Беларуси',        'i00000000r', 'Беларусь',  '1', 'ru', '1775422800000'),
    ('4',  'a4', 'Монеты Казахстана',      'i00000000r', 'Казахстан', '1', 'ru', '1775422800000'),
    ('b1', 'a5', 'Монеты Армении',         'i00000000r', 'Армения',   '1', 'ru', '1775422800000'),
    ('b2', 'a6', 'Монеты евро',            'i00000000r', 'Еврозона',  '1', 'ru', '1775422800000'),
    ('1',  'a1', 'Commemorative coins of Russia', 'i00000000r', 'Russia',     '1', 'en', '1775422800000'),
    ('2',  'a2', 'Coins of the USSR',             'i00000000r', 'USSR',       '1', 'en', '1775422800000'),
    ('3',  'a3', 'Coins of Belarus',              'i00000000r', 'Belarus',    '1', 'en', '1775422800000'),
    ('4',  'a4', 'Coins of Kazakhstan',           'i00000000r', 'Kazakhstan', '1', 'en', '1775422800000'),
    ('b1', 'a5', 'Coins of Armenia',              'i00000000r', 'Armenia',    '1', 'en', '1775422800000'),
    ('b2', 'a6', 'Euro coins',                    'i00000000r', 'Eurozone',   '1', 'en', '1775422800000');

-- The row that creates a user catalog when tapped (catid mycatalogNew, prim2 "6" the user's own catalogs, aid "z" last).
INSERT INTO catalog (catid, aid, catalog, img, prim, prim2, prim3, prim4) VALUES
    ('mycatalogNew', 'z1', 'Новый каталог', 'i00000000r', '', '6', 'ru', '1775422800000'),
    ('mycatalogNew', 'z1', 'New catalog',   'i00000000r', '', '6', 'en', '1775422800000');

INSERT INTO coins (cointsID, nomerID, nomer, name, seriyagrup, seriya, ynall, img, god, data, nominal,
    kachectvo, metal, massa, diametr, tirazh, avers, revers, uptime) VALUES
    ('1',  '5111-0001', '5111-0001', 'Гагарин',             'Космос',      'Космос',      '1',  'i51110001r', '2001', '12.04.2001', '2 рубля',   'АЦ', 'Сталь',  '5,0',  '23', '10000000', 'Номинал', 'Портрет',   1775422800),
    ('2',  '5111-0002', '5111-0002', 'Города воинской славы', 'Города',    'Города',      '1',  'i51110002r', '2011', '01.09.2011', '10 рублей', 'АЦ', 'Сталь',  '5,63', '22', '10000000', 'Номинал', 'Герб',      1775422800),
    ('3',  '5211-0001', '5211-0001', 'Копейка',             'Регулярные',  'Регулярные',  '2',  'i52110001r', '1961', '1961',       '1 копейка', 'VF', 'Латунь', '1,0',  '15', '',         'Герб',    'Номинал',   1775422800),
    ('4',  '5211-0002', '5211-0002', 'Рубль Ленин',         'Юбилейные',   'Юбилейные',   '2',  'i52110002r', '1970', '1970',       '1 рубль',   'VF', 'Медь',   '12,8', '31', '100000000','Герб',    'Портрет',   1775422800),
    ('5',  '5311-0001', '5311-0001', 'Зубр',                'Животные',    'Животные',    '3',  'i53110001r', '2006', '2006',       '1 рубль',   'PF', 'Медь',   '14,35','32', '5000',     'Герб',    'Зубр',      1775422800),
    ('6',  '5311-0002', '5311-0002', 'Аист',                'Животные',    'Животные',    '3',  'i53110002r', '2009', '2009',       '1 рубль',   'PF', 'Медь',   '14,35','32', '5000',     'Герб',    'Аист',      1775422800),
    ('7',  '5411-0001', '5411-0001', 'Снежный барс',        'Фауна',       'Фауна',       '4',  'i54110001r', '2012', '2012',       '50 тенге',  'АЦ', 'Нейзильбер','11,17','31','50000',    'Герб',    'Барс',      1775422800),
    ('8',  '5411-0002', '5411-0002', 'Сайгак',              'Фауна',       'Фауна',       '4',  'i54110002r', '2013', '2013',       '50 тенге',  'АЦ', 'Нейзильбер','11,17','31','50000',    'Герб',    'Сайгак',    1775422800),
    ('9',  '5511-0001', '5511-0001', 'Арарат',              'Памятные',    'Памятные',    'b1', 'i55110001r', '2014', '2014',       '100 драм',  'АЦ', 'Сталь',  '4,6',  '23', '20000',    'Герб',    'Гора',      1775422800),
    ('10', '5511-0002', '5511-0002', 'Гранат',              'Памятные',    'Памятные',    'b1', 'i55110002r', '2015', '2015',       '100 драм',  'АЦ', 'Сталь',  '4,6',  '23', '20000',    'Герб',    'Гранат',    1775422800),
    ('11', '5611-0001', '5611-0001', 'Два евро Германия',   '2 евро',      '2 евро',      'b2', 'i56110001r', '2002', '2002',       '2 евро',    'АЦ', 'Биметалл','8,5', '25,75','1000000','Орёл',    'Карта',     1775422800),
    ('12', '5611-0002', '5611-0002', 'Два евро Франция',    '2 евро',      '2 евро',      'b2', 'i56110002r', '2002', '2002',       '2 евро',    'АЦ', 'Биметалл','8,5', '25,75','1000000','Дерево',  'Карта',     1775422800);

INSERT INTO quiz (ynall, img) VALUES
    ('1', 'i51110001r'), ('2', 'i52110002r'), ('3', 'i53110001r'),
    ('4', 'i54110001r'), ('b1', 'i55110001r'), ('b2', 'i56110001r');
