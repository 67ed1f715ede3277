-- Local XMPP server standing in for the app's chat server (Debian's prosody).
-- Started by start.sh, which sets TALVEREX_XMPP_DIR to the folder that holds the data, log and pid.
-- Accounts are made by the backend stand-in with `prosodyctl --config <this file> register`;
-- nobody can register in-band.

run_as_root = true -- CI and this sandbox run as root; prosody keeps the user it was started as
data_path = ENV_TALVEREX_XMPP_DIR .. "/data"
pidfile = ENV_TALVEREX_XMPP_DIR .. "/prosody.pid"
log = { info = ENV_TALVEREX_XMPP_DIR .. "/prosody.log" }

modules_enabled = { "roster", "saslauth", "disco", "ping", "offline", "posix" }
modules_disabled = { "s2s" }
allow_registration = false

-- Clients on localhost log in without TLS, also with plain SASL.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"

c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = {}

-- The domain the app builds its JIDs on (uid@xmpp.messaging.example).
VirtualHost "xmpp.messaging.example"
