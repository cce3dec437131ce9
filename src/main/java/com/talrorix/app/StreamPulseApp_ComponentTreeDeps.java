/*
 * Declares an empty final class with no fields or methods, only the default constructor.
 */
package com.talrorix.app;

public final class StreamPulseApp_ComponentTreeDeps {

}
