/*
 * Holds one participant record attached to a message: a MessageUser with a role, an id and role
 * id, an active flag and four admin access arrays. Every member is a plain field with a getter and
 * setter. Nothing is validated or derived, so the code that fills an instance decides what each
 * field holds.
 */
package com.pelnolin.bluerunner.Models.Messages;

public class MessageInteraction {

    private MessageUser user;
    /**
     * The role and the four access arrays are typed Object, so callers must cast or inspect each
     * value themselves.
     */
    private Object role;
    private long id;
    private boolean active;
    /**
     * roleID is stored apart from role, and setting one does not change the other.
     */
    private long roleID;
    /**
     * The getters return these arrays themselves and the setters store the given reference, so a
     * change made through either side shows up in this object.
     */
    private Object[] adminRegionAccesses;
    private Object[] adminContractAccesses;
    private Object[] adminAreaAccesses;
    private Object[] adminSchoolAccesses;


    public MessageUser getUser() {
        return user;
    }

    public void setUser(MessageUser value) {
        this.user = value;
    }
    public Object getRole() {
        return role;
    }

    public void setRole(Object value) {
        this.role = value;
    }
    public Object[] getAdminRegionAccesses() {
        return adminRegionAccesses;
    }

    public void setAdminRegionAccesses(Object[] adminRegionAccesses) {
        this.adminRegionAccesses = adminRegionAccesses;
    }
    public Object[] getAdminContractAccesses() {
        return adminContractAccesses;
    }

    public void setAdminContractAccesses(Object[] adminContractAccesses) {
        this.adminContractAccesses = adminContractAccesses;
    }
    public Object[] getAdminAreaAccesses() {
        return adminAreaAccesses;
    }

    public void setAdminAreaAccesses(Object[] adminAreaAccesses) {
        this.adminAreaAccesses = adminAreaAccesses;
    }
    public Object[] getAdminSchoolAccesses() {
        return adminSchoolAccesses;
    }

    public void setAdminSchoolAccesses(Object[] adminSchoolAccesses) {
        this.adminSchoolAccesses = adminSchoolAccesses;
    }
    public long getID() {
        return id;
    }


    public void setID(long value) {
        this.id = value;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }


    public long getRoleID() {
        return roleID;
    }

    public void setRoleID(long value) {
        this.roleID = value;
    }
}
