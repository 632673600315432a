/*
 * Une entree d'un coffre : le mot de passe, le nom d'utilisateur et le site ou il sert.
 * Serializable pour etre enregistree avec la PasswordList qui la contient.
 */
package app.beans;

import java.io.Serializable;

public class PasswordUnique implements Serializable {
    private String mdp;
    private String username;
    private String site;

    public PasswordUnique(String mdp, String username, String site) {
        this.mdp = mdp;
        this.username = username;
        this.site = site;
    }

    public String getMdp() {
        return mdp;
    }

    public String getUsername() {
        return username;
    }

    public String getSite() {
        return site;
    }
}
