-- Config for the real Debian prosody (0.12) that serves as the app's XMPP server on loopback:
-- 127.0.0.1:5333, domain im.example. prosody.sh copies it to /tmp/pocketlife-prosody and starts it there.
-- Smack 3.2.1 logs in with PLAIN on an unencrypted stream; accounts come by in-band registration.
pidfile = "/tmp/pocketlife-prosody/prosody.pid"
data_path = "/tmp/pocketlife-prosody/data"
log = { info = "/tmp/pocketlife-prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5333 }
modules_enabled = { "roster"; "saslauth"; "disco"; "offline"; "ping"; "register"; "posix" }
modules_disabled = { "s2s"; "tls" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "im.example"
VirtualHost "broadcast.im.example" -- its account "all" sends the tribe announcements

Component "conference.im.example" "muc"
	restrict_room_creation = false
	muc_room_locking = false -- Smack's join() never configures a room; a locked room refuses the others
	muc_room_default_change_subject = true -- any occupant sets the subject (the room's live state)
	muc_room_default_history_length = 0 -- no history replay on join
	muc_room_default_persistent = true
