#!/bin/bash
# Starts the local XMPP server (Debian's prosody, virtual host xmpp.messaging.example, port 5222 on
# 127.0.0.1) as the current user, with config, data, log and pid under $TALVEREX_XMPP_DIR (default
# /tmp/talverex-xmpp), and waits until the port answers. Leaves a running one of its own as it is.
# Accounts: prosodyctl --config "$TALVEREX_XMPP_DIR/prosody.cfg.lua" register UID xmpp.messaging.example PASSWORD
# Stop: kill "$(cat "$TALVEREX_XMPP_DIR/prosody.pid")"
set -e
here=$(cd "$(dirname "$0")" && pwd)
export TALVEREX_XMPP_DIR=${TALVEREX_XMPP_DIR:-/tmp/talverex-xmpp}
dir=$TALVEREX_XMPP_DIR
mkdir -p "$dir/data" "$dir/certs"
cp "$here/prosody.cfg.lua" "$dir/prosody.cfg.lua"
port_open() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
ours() { [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null; }
if port_open && ! ours; then
  echo "another server answers on 127.0.0.1:5222 (a system prosody? stop it: service prosody stop)" >&2
  exit 1
fi
if ! ours; then
  nohup prosody -F --config "$dir/prosody.cfg.lua" </dev/null >"$dir/console.log" 2>&1 &
  for i in $(seq 1 100); do
    port_open && break
    sleep 0.1
  done
fi
port_open || { cat "$dir/console.log" "$dir/prosody.log" 2>/dev/null; echo "prosody did not start" >&2; exit 1; }
echo "prosody listening on 127.0.0.1:5222 (data in $dir)"
