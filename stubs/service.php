<?php
// Stand-in for the company web service (Constants.WEB_SERVICE_URL .../service.php), for runs and tests: runs the app's SQL on a local MariaDB.
//
// POST (application/x-www-form-urlencoded) fields:
//   action = rowset | update | image
//   sql    = base64(gzip(UTF-8 SQL text)); may hold several ';'-separated statements, run as one multi-statement call.
// Answers HTTP 200 with JSON:
//   rowset        -> {"ok":true,"rows":[{label: string|null, ...}, ...]}  (rows of the first result set with columns, else [])
//   update, image -> {"ok":true}                                          (all statements in one transaction)
//   any failure   -> {"ok":false,"error":"..."}
// Database: env POSTALWH_DB (default postalwh), POSTALWH_DB_USER / POSTALWH_DB_PASSWORD (default postalwh / postalwh),
// POSTALWH_DB_HOST (default localhost, i.e. the local socket).

header('Content-Type: application/json; charset=utf-8');
mysqli_report(MYSQLI_REPORT_OFF);

function answer(array $body)
{
    echo json_encode($body, JSON_UNESCAPED_UNICODE | JSON_UNESCAPED_SLASHES | JSON_INVALID_UTF8_SUBSTITUTE);
    exit;
}

function fail($error)
{
    answer(['ok' => false, 'error' => $error]);
}

if (($_SERVER['REQUEST_METHOD'] ?? '') !== 'POST') {
    fail('POST required');
}
if (!isset($_POST['action'], $_POST['sql'])) {
    fail('fields action and sql required (form-encoded body; at most post_max_size=' . ini_get('post_max_size') . ')');
}
$action = $_POST['action'];
if (!in_array($action, ['rowset', 'update', 'image'], true)) {
    fail('unknown action: ' . $action);
}
$gz = base64_decode($_POST['sql'], true);
$sql = ($gz === false) ? false : @gzdecode($gz);
if ($sql === false || trim($sql) === '') {
    fail('sql is not base64 of gzip data (a "+" must be sent as %2B)');
}

$db = mysqli_init();
$ok = @$db->real_connect(
    getenv('POSTALWH_DB_HOST') ?: 'localhost',
    getenv('POSTALWH_DB_USER') ?: 'postalwh',
    getenv('POSTALWH_DB_PASSWORD') ?: 'postalwh',
    getenv('POSTALWH_DB') ?: 'postalwh'
);
if (!$ok) {
    fail('database connection failed: ' . mysqli_connect_error());
}
if (!$db->set_charset('utf8mb4') || !$db->query("SET SESSION sql_mode='NO_ENGINE_SUBSTITUTION'")) {
    fail('database setup failed: ' . $db->error);
}

// Runs the whole text as one multi-statement call and walks every result.
// Returns the rows of the first result set that has columns ([] if none), or a string with the first error.
function run_all(mysqli $db, $sql)
{
    if (!$db->multi_query($sql)) {
        return $db->error;
    }
    $rows = null;
    while (true) {
        $result = $db->store_result();
        if ($result instanceof mysqli_result) {
            if ($rows === null) {
                $rows = [];
                while (($row = $result->fetch_assoc()) !== null) {
                    $rows[] = (object) $row;   // object, so a label like "0" stays a key
                }
            }
            $result->free();
        } elseif ($db->errno) {
            return $db->error;
        }
        if (!$db->more_results()) {
            break;
        }
        if (!$db->next_result()) {
            return $db->error;
        }
    }
    return ($rows === null) ? [] : $rows;
}

if ($action === 'rowset') {
    $out = run_all($db, $sql);
    if (is_string($out)) {
        fail($out);
    }
    answer(['ok' => true, 'rows' => $out]);
}

// update / image: all or nothing
if (!$db->query('BEGIN')) {
    fail($db->error);
}
$out = run_all($db, $sql);
if (is_string($out)) {
    $db->query('ROLLBACK');
    fail($out);
}
if (!$db->query('COMMIT')) {
    $error = $db->error;
    $db->query('ROLLBACK');
    fail($error);
}
answer(['ok' => true]);
