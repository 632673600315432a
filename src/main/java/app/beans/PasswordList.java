/*
 * Serializable holder of a named list of PasswordUnique entries together with a pwd string. The
 * constructor and setters store the references they are given as they are, so the caller and this
 * object share the same list.
 */
package app.beans;

import java.io.Serializable;
import java.util.List;

public class PasswordList implements Serializable{
    private String nomList;
    private String pwd;
    private List<PasswordUnique> listMdp;

    public PasswordList(String nomList, String pwd, List<PasswordUnique> listMdp) {
        this.nomList = nomList;
        this.pwd = pwd;
        this.listMdp = listMdp;
    }

    /**
     * Adds to the list that was passed in, so this fails if that list is null or unmodifiable.
     */
    public void rajoutPasswordUnique(PasswordUnique mdp) {
        this.listMdp.add(mdp);
    }





    public String getNomList() {
        return nomList;
    }

    public void setNomList(String nomList) {
        this.nomList = nomList;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public List<PasswordUnique> getListMdp() {
        return listMdp;
    }

    public void setListMdp(List<PasswordUnique> listMdp) {
        this.listMdp = listMdp;
    }
}
