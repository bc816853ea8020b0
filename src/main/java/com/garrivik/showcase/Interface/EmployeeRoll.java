/*
 * Holds one employee's name, role name and URL, fixed at construction and only read afterwards;
 * getEmpRoll returns the role name.
 */
package com.garrivik.showcase.Interface;

public class EmployeeRoll {
    private String empName, roleName, url;

    public EmployeeRoll(String empName, String roleName, String url) {
        this.empName = empName;
        this.roleName = roleName;
        this.url = url;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpRoll() {
        return roleName;
    }

    public String getEmpUrl() {
        return url;
    }
}
