/*
 * Removes from a second category list each entry whose name also appears in a first list. Compare
 * recurses through the second list from index 0 and collects the matches, and remove then deletes
 * them, so Compare must run first.
 */
package fenvatro.seltavio.tools;

import com.fenvatro.bean.CategoryBean;

import java.util.ArrayList;

/**
 * @Description: 比较两个ArrayList，删除第一个集合有的
 * @FileName: ArrayListCompare.java
 */
public class ArrayListCompare {
    private ArrayList<CategoryBean> list1;
    private ArrayList<CategoryBean> list2;
    int index = 0;
    int size;
    ArrayList<CategoryBean> list1_inside = new ArrayList<CategoryBean>();
    ArrayList<CategoryBean> list2_inside = new ArrayList<CategoryBean>();

    public ArrayListCompare(ArrayList<CategoryBean> list1,
                            ArrayList<CategoryBean> list2) {
        this.list1 = list1;
        this.list2 = list2;
        // This size is fixed here, so list2 must not change size while Compare walks it.
        size = list2.size();
    }

    public ArrayList<CategoryBean> Compare(CategoryBean b) {
        for (int i = 0; i < list1.size(); i++) {
            if (b.getCategoryname().equals(list1.get(i).getCategoryname())) {
                list1_inside.add(list1.get(i));
                list2_inside.add(b);
            }
        }
        index++;
        // Example: with names [A, B] and [B, C], Compare(B) records B, recurses on C and finds
        // nothing, then stops at index 2; remove then leaves [C].
        if (index < size) {
            Compare(list2.get(index));
        }
        return list1_inside;
    }

    public ArrayList<CategoryBean> remove() {
        list2.removeAll(list2_inside);
        return list2;
    }
}
