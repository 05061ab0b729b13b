/*
 * Operating system categories stored in Application.OS at startup.
 */
package launch.application;

public enum OSType {
    Windows, MacOS, Linux, Other
}
