-- The Employee table as the code's comments define it, with id its primary key (an updatable
-- cursor needs one), and its two seed rows.
CREATE TABLE Employee (id int PRIMARY KEY, name varchar(255), lastname varchar(255));
INSERT INTO Employee (id, name, lastname) VALUES (11, 'Jane', 'Roe'), (12, 'John', 'Smith');
-- LibreOffice quotes the identifiers of a plain statement's SELECT ("Employee"); this view serves
-- that spelling, while unquoted SQL reaches the table (employee).
CREATE VIEW "Employee" AS SELECT * FROM employee;
