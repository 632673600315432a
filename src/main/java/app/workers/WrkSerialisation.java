/*
 * Ecrit un objet dans un fichier par la serialisation Java (en ecrasant le fichier existant) et
 * le relit. Rend false, ou null, quand le fichier ne peut pas etre ecrit ou lu.
 */
package app.workers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WrkSerialisation {

    public boolean serialiseObjet(String fichier, Object objet) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fichier))) {
            out.writeObject(objet);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public Object deserialiseObjet(String fichier) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fichier))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
