/*
 * La lecture d'un fichier texte en beans : une par ligne, les lignes que l'extracteur rend null
 * sont sautees, un fichier absent donne une liste vide.
 */
package app.helpers.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextFileReaderTest {
    private final TextFileReader<Integer> reader =
            new TextFileReader<>(line -> line.startsWith("#") ? null : Integer.valueOf(line.trim()));

    @Test
    void lesLignesSontConvertiesEtLesNullSautees(@TempDir Path dossier) throws Exception {
        Path fichier = dossier.resolve("nombres.txt");
        Files.writeString(fichier, "3\n# commentaire\n14\n");
        assertEquals(List.of(3, 14), reader.read(fichier.toString()));
    }

    @Test
    void unFichierAbsentDonneUneListeVide(@TempDir Path dossier) {
        assertTrue(reader.read(dossier.resolve("absent.txt").toString()).isEmpty());
    }
}
