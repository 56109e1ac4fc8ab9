/* Stand-in for the Xiaomi push SDK (a push service): the result of a command such as registering. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    public static final String REGISTER = "register";
    private final String command;
    private final long resultCode;
    private final String argument;

    public MiPushCommandMessage(String command, long resultCode, String argument) {
        this.command = command;
        this.resultCode = resultCode;
        this.argument = argument;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return Collections.singletonList(argument);
    }
}
