package com.bradenia.killdebug.baselib.bean;

/**
 * A task label (tools/getTaskLabels), the same shape as a service range. Its id is also its code:
 * the new-task request sends it as the code.
 */
public class CodeItem extends CodeEntry {
}
