// Stand-in for the remote telephony control interface (not served by any registry here): the app only passes it around and calls none of its methods.
package com.remote.telephony.control;

/** Handle on the phone service, handed to CallStateCallback listeners. */
public interface TelephonyControl {
}
