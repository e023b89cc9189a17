/*
 * Keeps the text messages for a mic-grab session: a welcome line plus the grab on, grab off and
 * grab success notices, each preset with a built-in default. The setters leave the current value
 * in place when handed unusable input, so a field never becomes null through them. A second set of
 * getters returns the same four messages under other names, with the welcome message served by two
 * of them.
 */
package com.ixnetix.pocketlife.model;

public final class MicGrabSettings {

    private String name;

    /**
     * The default contains the literal markers XXXX and TTTT; nothing in this class substitutes
     * them.
     */
    private String welcomeMessage =
            "\u6b22\u8fce XXXX\uff0c\u8fdb\u5165 TTTT \u90e8\u843d\uff0c\u5e0c\u671b\u8fd9\u91cc\u80fd\u5e26\u7ed9\u4f60\u5feb\u4e50\uff01";

    private String grabOnMessage = "\u62a2\u9ea6\u5df2\u5f00\u542f";

    private String grabOffMessage = "\u62a2\u9ea6\u5df2\u5173\u95ed";

    private String grabSuccessMessage = "\u62a2\u9ea6\u6210\u529f";

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getWelcomeMessage() {
        return welcomeMessage;
    }

    public final void setWelcomeMessage(String welcomeMessage) {
        // Null, empty and any casing of the text "null" are ignored, so a server value of "NULL"
        // keeps the default.
        if (welcomeMessage == null || "".equals(welcomeMessage)
                || "null".equalsIgnoreCase(welcomeMessage))
            return;
        this.welcomeMessage = welcomeMessage;
    }

    public final String getGrabOnMessage() {
        return grabOnMessage;
    }

    public final void setGrabOnMessage(String grabOnMessage) {
        if (grabOnMessage == null || "".equals(grabOnMessage)
                || "null".equalsIgnoreCase(grabOnMessage))
            return;
        this.grabOnMessage = grabOnMessage;
    }

    public final String getGrabOffMessage() {
        return grabOffMessage;
    }

    public final void setGrabOffMessage(String grabOffMessage) {
        if (grabOffMessage == null || "".equals(grabOffMessage)
                || "null".equalsIgnoreCase(grabOffMessage))
            return;
        this.grabOffMessage = grabOffMessage;
    }

    public final String getGrabSuccessMessage() {
        return grabSuccessMessage;
    }

    public final void setGrabSuccessMessage(String grabSuccessMessage) {
        // Unlike the other setters, only null and empty are ignored here, so the text "null" is
        // stored as the message.
        if (grabSuccessMessage == null || "".equals(grabSuccessMessage))
            return;
        this.grabSuccessMessage = grabSuccessMessage;
    }

    // Names the tribe chat calls.
    public final String getEnterMessage() {
        return getWelcomeMessage();
    }

    public final String getEnterTip() {
        return getWelcomeMessage();
    }

    public final String getGrabBeginTip() {
        return getGrabOnMessage();
    }

    public final String getGrabEndTip() {
        return getGrabOffMessage();
    }

    public final String getMicGrabbedTip() {
        return getGrabSuccessMessage();
    }

}
