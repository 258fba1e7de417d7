// Stand-in for the Adjust SDK's log levels (see Adjust); the SDK spells SUPRESS so.
package com.adjust.sdk;

public enum LogLevel {
    INFO, SUPRESS
}
