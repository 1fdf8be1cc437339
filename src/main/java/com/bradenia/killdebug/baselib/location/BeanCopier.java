/*
 * Copies beans into new instances, and every method returns null for null input. Most methods copy
 * only the id and name, so the copies take nothing else from the source. The two list copies are
 * shallow: the new lists hold the same element objects as the source.
 */
package com.bradenia.killdebug.baselib.location;

import com.bradenia.killdebug.baselib.bean.CheckableNameBean;
import com.bradenia.killdebug.baselib.bean.DeviceType;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.bean.TaskInfo;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.CodeOption;
import com.bradenia.killdebug.baselib.bean.ExpandableChild;

import java.util.ArrayList;
import java.util.List;

public class BeanCopier {
    /**
     * The copy gets new lists that hold the same DeviceType and TaskInfo objects. A null or empty
     * source list leaves that property unset, so it keeps whatever a new DeviceGroup starts with.
     */
    public static DeviceGroup copyDeviceGroup(DeviceGroup devGroup) {
        if(devGroup == null){
            return null;
        }
        DeviceGroup devGroupCopied = new DeviceGroup();
        devGroupCopied.setId(devGroup.getId());
        devGroupCopied.setName(devGroup.getName());
        List<DeviceType> deviceTypes = new ArrayList<>();
        List<TaskInfo> tasks = new ArrayList<>();
        if(devGroup.getDeviceTypes() != null && devGroup.getDeviceTypes().size() > 0){
            deviceTypes.addAll(devGroup.getDeviceTypes());
            devGroupCopied.setDeviceTypes(deviceTypes);
        }
        if(devGroup.getTasks() != null && devGroup.getTasks().size() > 0){
            tasks.addAll(devGroup.getTasks());
            devGroupCopied.setTasks(tasks);
        }

        return devGroupCopied;
    }

    /**
     * Returns a new CodeEntry with only id and name. ServicePickers stores this copy as
     * selectedItem, so the copy stays separate from the list element the user tapped.
     */
    public static CodeEntry copyCodeEntry(CodeEntry codeEntry) {
        if(codeEntry == null){
            return null;
        }
        CodeEntry ret = new CodeEntry();
        ret.setId(codeEntry.getId());
        ret.setName(codeEntry.getName());

        return ret;
    }

    public static CodeItem copyCodeItem(CodeItem codeItem) {
        if(codeItem == null){
            return null;
        }
        CodeItem ret = new CodeItem();
        ret.setId(codeItem.getId());
        ret.setName(codeItem.getName());

        return ret;
    }

    public static CodeOption copyCodeOption(CodeOption codeOption) {
        if(codeOption == null){
            return null;
        }
        CodeOption ret = new CodeOption();
        ret.setId(codeOption.getId());
        ret.setName(codeOption.getName());

        return ret;
    }


    public static CheckableNameBean copyCheckableName(CheckableNameBean option) {
        if(option == null){
            return null;
        }
        CheckableNameBean ret = new CheckableNameBean();
        ret.setId(option.getId());
        ret.setName(option.getName());
        return ret;
    }

    /**
     * The returned ArrayList is new, but it holds the same CheckableNameBean objects, so a change
     * made through either list shows in both. An empty input gives an empty list, not null.
     */
    public static List<CheckableNameBean> copyOptionList(List<CheckableNameBean> optionList) {
        if(optionList == null){
            return null;
        }
        List<CheckableNameBean> ret = new ArrayList<>();
        ret.addAll(optionList);
        return ret;
    }

    /**
     * Only id and name are copied. showRiskPicker sets the selected mark on the list element and
     * stores this copy as its selection.
     */
    public static ExpandableChild copyExpandableChild(ExpandableChild option) {
        if(option == null){
            return null;
        }
        ExpandableChild ret = new ExpandableChild();
        ret.setId(option.getId());
        ret.setName(option.getName());
        return ret;
    }
}
