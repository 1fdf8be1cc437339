/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.bradenia.killdebug.operater.event;

public class OperateMarker {
}
