/*
 * Per-line conversion strategy; TextFileReader skips any line for which it returns null.
 */
package app.helpers.file;

public interface BeanExtracter<E> {
    /**
     * Creer un objet de type E a partir d'une ligne de texte.
     * @param line Ligne de texte extraite d'un fichier.
     * @return Objet de type E.
     */
    E textToBean(String line);

}
