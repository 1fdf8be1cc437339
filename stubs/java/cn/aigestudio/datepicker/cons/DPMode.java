// Stand-in replacement for aigestudio DatePicker (not served): only the members this app calls.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
