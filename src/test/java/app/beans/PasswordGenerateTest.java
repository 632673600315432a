/*
 * Le generateur : la longueur demandee, uniquement les classes choisies, "" sans classe choisie.
 */
package app.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordGenerateTest {

    @Test
    void genereLaLongueurAvecLesSeulesClassesChoisies() {
        // Only the digit class is chosen, so all 30 characters must be digits.
        String chiffres = new PasswordGenerate(false, false, false, true, 30).generateurMDP();
        assertTrue(chiffres.matches("[0-9]{30}"), chiffres);
        // Lowercase plus symbols is a 52-character pool; with 200 draws, both classes are expected
        // to appear, which the last check requires.
        String minSym = new PasswordGenerate(true, false, true, false, 200).generateurMDP();
        assertEquals(200, minSym.length());
        assertTrue(minSym.matches("[^A-Z0-9]+"), minSym);
        assertTrue(minSym.matches(".*[a-z].*") && minSym.matches(".*[^a-z].*"), minSym);
    }

    @Test
    void sansClasseChoisieRendUnMotDePasseVide() {
        // Even with length 12, no chosen class still gives "".
        assertEquals("", new PasswordGenerate(false, false, false, false, 12).generateurMDP());
    }
}
