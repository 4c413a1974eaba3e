/*
 * Orders departments by name with String.compareTo, which is case-sensitive and compares UTF-16
 * code units, so "Zoo" sorts before "apple".
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.Department;

import java.util.Comparator;

class DepartmentComparator implements Comparator<Department> {

    @Override
    public int compare(Department dep1, Department dep2) {
        return dep1.getName().compareTo(dep2.getName());
    }
}
