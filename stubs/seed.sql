-- Seed data of the stand-in for the company web service (stubs/service.php), for runs and tests.
-- Load after schema.sql (stubs/start does both). Small and plain; ids are chosen so they do not collide
-- across id spaces (form.assignedto holds a dependence, user, vehicle or ally id depending on typeformid).
--   user 1 'demo' / password 'demo', role 2, dependence 10 (Bogota)
--   dependences 10 (Bogota, covers city 100) and 20 (Medellin, covers 200 and 300); ally 30 (dep 10, covers 200 and 300)
--   forms to receive at dependence 10 (recept 0): 900010 type 3 (guides 5001, 5002), 900110 type 7 (5003),
--     900210 type 8 (5004, 5005)
--   loose guides (no form) for new forms to dependence 20 or ally 30: 6001 (to Medellin), 6002 (to Cali)
--   flight 1 (plane 1, recept 0, destiny dependence 10): form 800020 type 9, tagform guides 8001, 8002

SET NAMES utf8mb4;

-- ---------------------------------------------------------------- places, dependences, roles, users
INSERT INTO state (stateid, name) VALUES (1, 'Cundinamarca'), (2, 'Antioquia'), (3, 'Valle del Cauca');
INSERT INTO city (cityid, name, stateid, short) VALUES
  (100, 'Bogota', 1, 'BOG'), (200, 'Medellin', 2, 'MDE'), (300, 'Cali', 3, 'CLO');
INSERT INTO dependence (dependenceid, name, cityid, adress, identification) VALUES
  (10, 'Sucursal Bogota', 100, 'Calle 26 # 10-20', '900100100'),
  (20, 'Sucursal Medellin', 200, 'Carrera 50 # 30-15', '900200200');
INSERT INTO location_dependence (dependenceid, cityid) VALUES (10, 100), (20, 200), (20, 300);
INSERT INTO role (roleid, name) VALUES (2, 'Operador');
INSERT INTO user (userid, name, nameuser, id_user, mail, password, photo, roleid, dependenceid, enabled) VALUES
  (1, 'demo', 'Demo Operador', '1012345678', 'demo@example.invalid', PASSWORD('demo'), NULL, 2, 10, 1);

-- ---------------------------------------------------------------- reference lists
INSERT INTO version (id) VALUES (1);
INSERT INTO typeform (typeformid, name) VALUES
  (2, 'Planilla a aliado'), (3, 'Planilla a sucursal'), (7, 'Planilla a usuario'),
  (8, 'Planilla a vehiculo'), (9, 'Planilla de vuelo');
INSERT INTO maxform (maxformid) VALUES (1000);
INSERT INTO identification_type (id, name) VALUES (1, 'CC'), (2, 'NIT');
INSERT INTO vehiclevehicle (vehiclevehicleid, plate) VALUES (1, 'ABC123');
INSERT INTO typesend (id, name) VALUES (1, 'Normal'), (2, 'Express');
INSERT INTO alliedlogistic (alliedlogisticid, dependenceid, name, identification, adress) VALUES
  (30, 10, 'Transportes Aliados SAS', '900300300', 'Avenida 68 # 5-10');
INSERT INTO alliedcap (alliedcapid, cityid) VALUES (30, 200), (30, 300);

-- ---------------------------------------------------------------- PESV (HSEQ) checklist for role 2
INSERT INTO process_hseq_novelty (id, name, observation) VALUES
  (1, 'Sin novedad', 'Inspeccion sin hallazgos'),
  (2, 'Vehiculo en mantenimiento', 'No se usa el vehiculo hoy');
INSERT INTO type_form_hseq (id, name, noneabove) VALUES (1, 'Documentos', '0'), (2, 'Estado del vehiculo', '1');
INSERT INTO form_hseq (id, roleid, name, observation, order_by, type_form_hseq_id, noneabove) VALUES
  (1, 2, 'Licencia de conduccion vigente', 'Revisar fecha', 1, 1, '0'),
  (2, 2, 'SOAT vigente', 'Revisar fecha', 2, 1, '0'),
  (3, 2, 'Frenos en buen estado', 'Prueba de frenado', 3, 2, '0'),
  (4, 2, 'Ninguna de las anteriores', 'Excluye las demas', 4, 2, '1');

-- ---------------------------------------------------------------- senders and receivers
-- client 40 is a corporate sender (guides with pointsaleid 0 reach it through request 50)
INSERT INTO client (clientid, dependenceid, identification, identification_type_id, digitVerification, name, adress,
                    contact, mail, phone, enabled) VALUES
  (40, 10, '900400400', 2, '7', 'Comercializadora Demo SAS', 'Calle 80 # 20-30', 'Marta Ruiz', 'envios@example.invalid',
   '6015550100', 1);
INSERT INTO request (requestid, clientid) VALUES (50, 40);
INSERT INTO sender (senderid, dependenceid, identification_typeid, identification, identification_dv, identification_city_id,
                    name, adress, address_city_id, contact, email, phone, mobile, datetimein, ft_user_creator, created_at, plot) VALUES
  (600001, 10, 1, '52111222', '', 100, 'Ana Remitente', 'Carrera 7 # 45-10', 100, 'Ana', 'ana@example.invalid',
   '3001112233', '3001112233', '2025-01-10 09:00:00', 1, '2025-01-10 09:00:00', ''),
  (600002, 20, 1, '71222333', '', 200, 'Luis Remitente', 'Calle 10 # 40-20', 200, 'Luis', 'luis@example.invalid',
   '3002223344', '3002223344', '2025-01-10 09:00:00', 1, '2025-01-10 09:00:00', '');
INSERT INTO reseiver (reseiverid, dependenceid, cityid, identification_typeid, identification, name, adress, contact, email,
                      phone, user_creator, created_at, plot) VALUES
  (700001, 10, 100, 1, '1020304050', 'Elena Destinataria', 'Calle 100 # 15-20', 'Elena', 'elena@example.invalid',
   '3103334455', 1, '2025-01-10 09:00:00', ''),
  (700002, 10, 200, 1, '1030405060', 'Carlos Destinatario', 'Calle 33 # 70-12', 'Carlos', 'carlos@example.invalid',
   '3104445566', 1, '2025-01-10 09:00:00', ''),
  (700003, 10, 300, 2, '900500500', 'Diana Destinataria', 'Avenida 6 # 25-40', 'Diana', 'diana@example.invalid',
   '3105556677', 1, '2025-01-10 09:00:00', '');

-- ---------------------------------------------------------------- forms to receive at dependence 10
-- form.assignedto: type 3 = dependence 10, type 7 = user 1, type 8 = vehicle 1
INSERT INTO form (formid, dependenceid, assignedto, typeformid, date, time, userid, recept) VALUES
  (900010, 10, 10, 3, '2025-01-15', '08:00:00', 1, 0),
  (900110, 10, 1, 7, '2025-01-15', '08:10:00', 1, 0),
  (900210, 10, 1, 8, '2025-01-15', '08:20:00', 1, 0);
-- guides: pointsaleid 0 = corporate (client via request), otherwise sender.*
INSERT INTO tag (tagid, typestateid, formid, senderid, reseiverid, requestid, pointsaleid, dependenceid, stardate, startime,
                 origin, destiny, userid, weight, item, typesend_id) VALUES
  (5001, 1, 900010, NULL, 700001, 50, 0, 20, '2025-01-14', '10:00:00', 200, 100, 1, 2, 2, 1),
  (5002, 1, 900010, 600002, 700001, NULL, 1, 20, '2025-01-14', '10:05:00', 200, 100, 1, 1, 1, 2),
  (5003, 1, 900110, 600002, 700001, NULL, 1, 20, '2025-01-14', '10:10:00', 200, 100, 1, 3, 1, 1),
  (5004, 1, 900210, NULL, 700001, 50, 0, 20, '2025-01-14', '10:15:00', 300, 100, 1, 5, 2, 1),
  (5005, 1, 900210, 600002, 700001, NULL, 1, 20, '2025-01-14', '10:20:00', 300, 100, 1, 1, 1, 2);

-- ---------------------------------------------------------------- loose guides (no form), to scan into new forms
-- destinies 200 and 300 are covered by dependence 20 (location_dependence) and by ally 30 (alliedcap)
INSERT INTO tag (tagid, typestateid, formid, senderid, reseiverid, requestid, pointsaleid, dependenceid, stardate, startime,
                 origin, destiny, userid, weight, item, typesend_id) VALUES
  (6001, 1, NULL, 600001, 700002, NULL, 1, 10, '2025-01-15', '07:00:00', 100, 200, 1, 2, 1, 1),
  (6002, 1, NULL, NULL, 700003, 50, 0, 10, '2025-01-15', '07:05:00', 100, 300, 1, 4, 2, 2);

-- ---------------------------------------------------------------- a flight to dependence 10
-- flight guides are linked only through tagform (tag.formid stays NULL, so the form download does not list form 800020)
INSERT INTO aer_plane (id, name, identification) VALUES (1, 'Avion Carga', 'HK-5000');
INSERT INTO aer_flight (id, aer_plane_id, datetime, recept, destiny_dependenceid) VALUES (1, 1, '2025-01-15 06:30:00', 0, 10);
INSERT INTO form (formid, dependenceid, assignedto, typeformid, date, time, userid, recept, aer_flight_id) VALUES
  (800020, 20, 10, 9, '2025-01-15', '05:30:00', 1, 0, 1);
INSERT INTO tag (tagid, typestateid, formid, senderid, reseiverid, requestid, pointsaleid, dependenceid, stardate, startime,
                 origin, destiny, userid, weight, item, typesend_id) VALUES
  (8001, 1, NULL, 600002, 700001, NULL, 1, 20, '2025-01-14', '16:00:00', 200, 100, 1, 3, 1, 2),
  (8002, 1, NULL, NULL, 700001, 50, 0, 20, '2025-01-14', '16:05:00', 200, 100, 1, 6, 3, 2);
INSERT INTO tagform (tagid, formid) VALUES (8001, 800020), (8002, 800020);
