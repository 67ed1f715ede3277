#!/bin/bash
# Starts the local XMPP server (prosody, virtual host xmpp.messaging.example) as the current user,
# with data, log and pid under $TALVEREX_XMPP_DIR (default /tmp/talverex-xmpp), and waits until
# port 5222 answers. Does nothing when it is already running there.
# Accounts: prosodyctl --config "$TALVEREX_XMPP_DIR/prosody.cfg.lua" register UID xmpp.messaging.example PASSWORD
set -e
here=$(cd "$(dirname "$0")" && pwd)
export TALVEREX_XMPP_DIR=${TALVEREX_XMPP_DIR:-/tmp/talverex-xmpp}
mkdir -p "$TALVEREX_XMPP_DIR/data"
cp "$here/prosody.cfg.lua" "$TALVEREX_XMPP_DIR/prosody.cfg.lua"
port_open() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if ! port_open; then
  nohup prosody -F --config "$TALVEREX_XMPP_DIR/prosody.cfg.lua" >"$TALVEREX_XMPP_DIR/console.log" 2>&1 &
  for i in $(seq 1 100); do
    port_open && break
    sleep 0.1
  done
fi
port_open || { cat "$TALVEREX_XMPP_DIR/console.log" "$TALVEREX_XMPP_DIR/prosody.log" 2>/dev/null; echo "prosody did not start" >&2; exit 1; }
echo "prosody listening on 127.0.0.1:5222 (data in $TALVEREX_XMPP_DIR)"
