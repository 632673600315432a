/*
 * Genere un mot de passe aleatoire (SecureRandom) de nbrCaractere caracteres pris uniquement dans
 * les classes choisies : minuscules, majuscules, symboles, nombres. Sans classe choisie, rend "".
 */
package app.beans;

import java.security.SecureRandom;

/**
 * The letter, symbol and digit sets are fixed; only the four flags and the length, all set once by
 * the constructor, change what generateurMDP builds.
 */
public class PasswordGenerate {
    private static final String MINUSCULES = "abcdefghijklmnopqrstuvwxyz";
    private static final String MAJUSCULES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SYMBOLES = "!#$%&()*+,-./:;<=>?@[]_{}~";
    private static final String NOMBRES = "0123456789";

    private boolean minuscule;
    private boolean majuscule;
    private boolean symboles;
    private boolean nombre;
    private int nbrCaractere;

    public PasswordGenerate(boolean minuscule, boolean majuscule, boolean symboles, boolean nombre, int nbrCaractere) {
        this.minuscule = minuscule;
        this.majuscule = majuscule;
        this.symboles = symboles;
        this.nombre = nombre;
        this.nbrCaractere = nbrCaractere;
    }

    public String generateurMDP() {
        // The pool is rebuilt on each call in a fixed order: lowercase, uppercase, symbols,
        // digits. Lowercase plus digits gives 26 + 10 = 36 characters, each drawn with equal
        // chance, so a short result may lack a chosen class.
        String caracteres = (minuscule ? MINUSCULES : "") + (majuscule ? MAJUSCULES : "")
                + (symboles ? SYMBOLES : "") + (nombre ? NOMBRES : "");
        // With no class chosen the pool is empty, and nextInt(0) would throw
        // IllegalArgumentException, so "" is returned first.
        if (caracteres.isEmpty()) {
            return "";
        }
        SecureRandom random = new SecureRandom();
        StringBuilder mdp = new StringBuilder();
        // A length of zero or less skips the loop and yields "".
        for (int i = 0; i < nbrCaractere; i++) {
            mdp.append(caracteres.charAt(random.nextInt(caracteres.length())));
        }
        return mdp.toString();
    }
}
