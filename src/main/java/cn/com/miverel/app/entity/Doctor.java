/*
 * Holds a doctor's profile as public Strings and derives a Department from the flat department
 * fields on first request.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

public class Doctor implements Serializable {
    private static final long serialVersionUID = 1L;
    // 医生
    public String doctorName;
    public String doctorCode;
    // 职称
    public String doctorTitle;

    // 一级科室
    public String departmentName;
    public String departmentCode;

    // 医生头像
    public String doctorPicUrl;
    // 医生简介
    public String doctorNote;
    public String doctorRemark;

    private Department department;

    /**
     * Builds the Department lazily on the first call and caches it. A null name or code is left at
     * Department's own default. After that, later edits to departmentName or departmentCode are
     * not reflected, because the cached object is returned as is.
     */
    public Department getDepartment() {
        if (department == null) {
            department = new Department();
            if (departmentName != null) {
                department.departmentName = departmentName;
            }
            if (departmentCode != null) {
                department.departmentCode = departmentCode;
            }
        }
        return department;
    }

    /**
     * Replaces the cached Department outright. Passing null makes the next getDepartment call
     * rebuild it from the flat fields.
     */
    public void setDepartment(Department department) {
        this.department = department;
    }

}
