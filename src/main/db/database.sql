-- Bundled catalogue database of the shopping-list app.

-- Supported cultures; Flag is a bit mask.
CREATE TABLE Cultures (ID INTEGER PRIMARY KEY, Name TEXT, Comment TEXT, Flag INTEGER, IsRemoved INTEGER DEFAULT 0);
INSERT INTO Cultures (ID, Name, Comment, Flag) VALUES
 (1,'en','English',1),
 (2,'de','Deutsch',2);

-- Measure systems; Flag is a bit mask.
CREATE TABLE MeasureSystems (ID INTEGER PRIMARY KEY, Name TEXT, Flag INTEGER, IsRemoved INTEGER DEFAULT 0);
INSERT INTO MeasureSystems (ID, Name, Flag) VALUES
 (1,'Metric',1),
 (2,'Imperial',2);

-- Quantity units; MeasureSystems is the mask of systems using the unit; ID 3 (pieces) is the default.
CREATE TABLE QuantityUnits (ID INTEGER PRIMARY KEY, ShortName TEXT, FullName TEXT, MeasureSystems INTEGER, IsRemoved INTEGER DEFAULT 0);
INSERT INTO QuantityUnits (ID, ShortName, FullName, MeasureSystems) VALUES
 (1,'kg','kilograms',1),
 (2,'g','grams',1),
 (3,'pcs','pieces',3),
 (4,'l','liters',1),
 (5,'ml','milliliters',1),
 (6,'lb','pounds',2),
 (7,'oz','ounces',2),
 (8,'gal','gallons',2),
 (9,'pack','packs',3);

-- Catalogue departments; Color is RGB without alpha (background behind white text).
CREATE TABLE Departments (ID INTEGER PRIMARY KEY, Name TEXT, Color INTEGER, ParentID INTEGER, SortOrder INTEGER, IsRemoved INTEGER DEFAULT 0);
INSERT INTO Departments (ID, Name, Color, ParentID, SortOrder) VALUES
 (1,'Fruits & Vegetables',0x2E7D32,0,10),
 (2,'Bakery',0x795548,0,20),
 (3,'Dairy & Eggs',0x1565C0,0,30),
 (4,'Meat & Fish',0xC62828,0,40),
 (5,'Frozen',0x00838F,0,50),
 (6,'Pantry',0xE65100,0,60),
 (7,'Beverages',0x6A1B9A,0,70),
 (8,'Household',0xAD1457,0,80),
 (9,'Other',0x616161,0,999);

-- Catalogue products; Cultures is a mask of the cultures showing the product.
CREATE TABLE Products (ID INTEGER PRIMARY KEY, DepartmentID INTEGER, MetricUnitID INTEGER, ImperialUnitID INTEGER, Name TEXT, Comment TEXT, Cultures INTEGER, IsRemoved INTEGER DEFAULT 0);
INSERT INTO Products (ID, DepartmentID, MetricUnitID, ImperialUnitID, Name, Comment, Cultures) VALUES
 (1,1,1,6,'Apples','',3),
 (2,1,1,6,'Bananas','',3),
 (3,1,1,6,'Tomatoes','',3),
 (4,1,1,6,'Potatoes','',3),
 (5,1,1,6,'Onions','',3),
 (6,1,3,3,'Lettuce','',3),
 (7,1,1,6,'Carrots','',3),
 (8,2,3,3,'Bread','',3),
 (9,2,3,3,'Bread rolls','',3),
 (10,3,4,8,'Milk','',3),
 (11,3,2,7,'Butter','',3),
 (12,3,2,7,'Cheese','',3),
 (13,3,3,3,'Eggs','',3),
 (14,3,2,7,'Yogurt','',3),
 (15,4,1,6,'Chicken breast','',3),
 (16,4,1,6,'Ground beef','',3),
 (17,4,2,7,'Ham','',3),
 (18,4,2,7,'Salmon','',3),
 (19,5,9,9,'Frozen pizza','',3),
 (20,5,9,9,'Ice cream','',3),
 (21,6,1,6,'Rice','',3),
 (22,6,2,7,'Pasta','',3),
 (23,6,1,6,'Flour','',3),
 (24,6,1,6,'Sugar','',3),
 (25,6,2,7,'Coffee','',3),
 (26,6,9,9,'Tea','',3),
 (27,7,4,8,'Water','',3),
 (28,7,4,8,'Orange juice','',3),
 (29,7,3,3,'Beer','',3),
 (30,7,3,3,'Wine','',3),
 (31,8,9,9,'Toilet paper','',3),
 (32,8,5,7,'Dish soap','',3),
 (33,9,3,3,'Batteries','',3);

-- Currencies; Format is a java String.format pattern taking one double.
CREATE TABLE Currencies (ID INTEGER PRIMARY KEY, Symbol TEXT, Format TEXT);
INSERT INTO Currencies (ID, Symbol, Format) VALUES
 (1,'$','$%.2f'),
 (2,'€','%.2f €'),
 (3,'£','£%.2f'),
 (4,'¥','¥%.0f');

-- Translations; pair 1 department, 2 product, 3 unit short name, 4 unit full name, 5 measure system.
CREATE TABLE Localizations (ID INTEGER PRIMARY KEY, LocalizablePairID INTEGER, CultureID INTEGER, StringValue TEXT, IntValue INTEGER, ElementID INTEGER);
INSERT INTO Localizations (ID, LocalizablePairID, CultureID, StringValue, IntValue, ElementID) VALUES
 (1,1,2,'Obst & Gemüse',0,1),
 (2,1,2,'Backwaren',0,2),
 (3,1,2,'Milchprodukte & Eier',0,3),
 (4,1,2,'Fleisch & Fisch',0,4),
 (5,1,2,'Tiefkühlkost',0,5),
 (6,1,2,'Vorrat',0,6),
 (7,1,2,'Getränke',0,7),
 (8,1,2,'Haushalt',0,8),
 (9,1,2,'Sonstiges',0,9),
 (10,2,2,'Äpfel',0,1),
 (11,2,2,'Bananen',0,2),
 (12,2,2,'Tomaten',0,3),
 (13,2,2,'Kartoffeln',0,4),
 (14,2,2,'Zwiebeln',0,5),
 (15,2,2,'Kopfsalat',0,6),
 (16,2,2,'Karotten',0,7),
 (17,2,2,'Brot',0,8),
 (18,2,2,'Brötchen',0,9),
 (19,2,2,'Milch',0,10),
 (20,2,2,'Butter',0,11),
 (21,2,2,'Käse',0,12),
 (22,2,2,'Eier',0,13),
 (23,2,2,'Joghurt',0,14),
 (24,2,2,'Hähnchenbrust',0,15),
 (25,2,2,'Hackfleisch',0,16),
 (26,2,2,'Schinken',0,17),
 (27,2,2,'Lachs',0,18),
 (28,2,2,'Tiefkühlpizza',0,19),
 (29,2,2,'Eiscreme',0,20),
 (30,2,2,'Reis',0,21),
 (31,2,2,'Nudeln',0,22),
 (32,2,2,'Mehl',0,23),
 (33,2,2,'Zucker',0,24),
 (34,2,2,'Kaffee',0,25),
 (35,2,2,'Tee',0,26),
 (36,2,2,'Wasser',0,27),
 (37,2,2,'Orangensaft',0,28),
 (38,2,2,'Bier',0,29),
 (39,2,2,'Wein',0,30),
 (40,2,2,'Toilettenpapier',0,31),
 (41,2,2,'Spülmittel',0,32),
 (42,2,2,'Batterien',0,33),
 (43,3,2,'kg',0,1),
 (44,3,2,'g',0,2),
 (45,3,2,'Stk.',0,3),
 (46,3,2,'l',0,4),
 (47,3,2,'ml',0,5),
 (48,3,2,'lb',0,6),
 (49,3,2,'oz',0,7),
 (50,3,2,'gal',0,8),
 (51,3,2,'Pck.',0,9),
 (52,4,2,'Kilogramm',0,1),
 (53,4,2,'Gramm',0,2),
 (54,4,2,'Stück',0,3),
 (55,4,2,'Liter',0,4),
 (56,4,2,'Milliliter',0,5),
 (57,4,2,'Pfund',0,6),
 (58,4,2,'Unzen',0,7),
 (59,4,2,'Gallonen',0,8),
 (60,4,2,'Packungen',0,9),
 (61,5,2,'Metrisch',0,1),
 (62,5,2,'Angloamerikanisch',0,2);

-- Ready-made lists offered to the user (English only).
CREATE TABLE PredefinedLists (ID INTEGER PRIMARY KEY, Name TEXT, IsRecycled INTEGER, ListIndex INTEGER, CultureID INTEGER);
INSERT INTO PredefinedLists (ID, Name, IsRecycled, ListIndex, CultureID) VALUES
 (1,'Groceries',0,0,1),
 (2,'Party',0,1,1),
 (3,'Breakfast',0,2,1);

-- Items of the ready-made lists; Comment is never NULL.
CREATE TABLE PredefinedElements (ID INTEGER PRIMARY KEY, ListID INTEGER, ProductID INTEGER, QuantityUnitID INTEGER, Comment TEXT, Quantity REAL, IsRemoved INTEGER);
INSERT INTO PredefinedElements (ID, ListID, ProductID, QuantityUnitID, Comment, Quantity, IsRemoved) VALUES
 (1,1,10,4,'',1,0),
 (2,1,8,3,'whole grain',1,0),
 (3,1,13,3,'',10,0),
 (4,1,1,1,'',1,0),
 (5,1,11,2,'',250,0),
 (6,2,29,3,'',12,0),
 (7,2,30,3,'',2,0),
 (8,2,19,9,'',3,0),
 (9,2,28,4,'',2,0),
 (10,3,9,3,'',6,0),
 (11,3,25,2,'',500,0),
 (12,3,14,2,'low fat',0,0),
 (13,3,17,2,'',200,0),
 (14,3,13,3,'',0,0);

-- User lists (empty).
create table Lists (ID integer primary key autoincrement, Name text not null, IsRecycled integer, UpdateAt integer, ServerID text not null, CreateRev integer, LastRev integer, IsRemoved integer, ListIndex integer);

-- User list items (empty).
create table Elements (ID integer primary key autoincrement, ServerID text not null, ProductID integer, DepartmentID integer, ListID integer, Comment text not null, QuantityUnitID integer, Quantity real, IsBought integer, CreateRev integer, LastRev integer, IsRemoved integer, Price real);

-- User-defined products (empty).
create table CustomProducts (ID integer primary key autoincrement, DepartmentID integer, MetricUnitID integer, ImperialUnitID integer, Name text not null, Comment text not null, ServerID text not null, IsRemoved integer, CreateRev integer, LastRev integer);
-- Custom product IDs start above the catalogue's IDs, because a product override is keyed by the unshifted product ID of either kind.
INSERT INTO sqlite_sequence (name, seq) VALUES ('CustomProducts', 1000);

-- User overrides of product department/unit/price (empty).
create table ProductOverrides (ID integer primary key, DepartmentID integer, QuantityUnitID integer, Price real, IsRemoved integer);

-- User-defined departments (empty).
create table CustomDepartments (ID integer primary key autoincrement, Name text not null, StartColor integer, EndColor integer, ParentID integer, ServerID text not null, CreateRev integer, LastRev integer, IsRemoved integer);
