/*
 * La serialisation d'un coffre : relu intact, un second enregistrement ecrase le premier, un
 * chemin impossible rend false et un fichier absent rend null.
 */
package app.workers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.beans.PasswordList;
import app.beans.PasswordUnique;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WrkSerialisationTest {
    private final WrkSerialisation wrk = new WrkSerialisation();

    @Test
    void unCoffreEstReluIntactPuisEcrase(@TempDir Path dossier) {
        String fichier = dossier.resolve("coffre.ser").toString();
        // Two distinct entries let the round trip be checked for both content and order.
        List<PasswordUnique> mdps = new ArrayList<>();
        mdps.add(new PasswordUnique("mdp1", "alice", "site1"));
        mdps.add(new PasswordUnique("mdp2", "bob", "site2"));
        // A successful write returns true.
        assertTrue(wrk.serialiseObjet(fichier, new PasswordList("coffre", "secret", mdps)));

        PasswordList relu = (PasswordList) wrk.deserialiseObjet(fichier);
        assertEquals("coffre", relu.getNomList());
        assertEquals("secret", relu.getPwd());
        assertEquals(2, relu.getListMdp().size());
        PasswordUnique second = relu.getListMdp().get(1);
        // The second entry's three fields are joined into one string, so a swap or a loss shows in
        // a single assertion.
        assertEquals("mdp2 bob site2", second.getMdp() + " " + second.getUsername() + " " + second.getSite());

        // Rewriting the same path with another password and an empty list must replace the file,
        // not append to it. The reread sees only the second vault.
        assertTrue(wrk.serialiseObjet(fichier, new PasswordList("coffre", "autre", new ArrayList<>())));
        PasswordList ecrase = (PasswordList) wrk.deserialiseObjet(fichier);
        assertEquals("autre", ecrase.getPwd());
        assertTrue(ecrase.getListMdp().isEmpty());
    }

    @Test
    void lesErreursDeFichierRendentFalseOuNull(@TempDir Path dossier) {
        // The parent folder "absent" does not exist, so opening the file throws an IOException and
        // the write returns false. Any object works here, even a String.
        assertFalse(wrk.serialiseObjet(dossier.resolve("absent/coffre.ser").toString(), "x"));
        // Reading a file that does not exist returns null rather than throwing.
        assertNull(wrk.deserialiseObjet(dossier.resolve("absent.ser").toString()));
    }
}
