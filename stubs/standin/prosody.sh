#!/bin/bash
# Starts or stops the real Debian prosody as the app's XMPP server (127.0.0.1:5333, domain im.example),
# running as user prosody, with fresh data under /tmp/pocketlife-prosody. Usage: prosody.sh start|stop
D=/tmp/pocketlife-prosody
up() { (exec 3<>/dev/tcp/127.0.0.1/5333) 2>/dev/null; }
stop() {
	p=$(cat $D/prosody.pid 2>/dev/null)
	[ -n "$p" ] && kill "$p" 2>/dev/null
	# Gone when its port is closed and the process has ended (it writes its data until then).
	for i in $(seq 50); do up || { [ -n "$p" ] && kill -0 "$p" 2>/dev/null; } || return 0; sleep 0.1; done
	echo "prosody still answers on 5333" >&2; return 1
}
case "$1" in
start)
	stop || exit 1
	rm -rf $D && mkdir -p $D/data $D/certs && cp "$(dirname "$0")/prosody.cfg.lua" $D/ && chown -R prosody:prosody $D
	su -s /bin/sh prosody -c "prosody --config $D/prosody.cfg.lua -D" || exit 1
	for i in $(seq 150); do up && exit 0; sleep 0.1; done
	echo "prosody did not answer on 5333; see $D/prosody.log" >&2; exit 1 ;;
stop) stop ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
