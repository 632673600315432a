/*
 * Fenetres de dialogue JavaFX (Alert, TextInputDialog) affichees et attendues avant de rendre la
 * main. Le header peut etre null. askInfo rend "" quand rien n'est saisi ou que l'on annule, les
 * appelants ne testant jamais null.
 */
package app.helpers;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputDialog;

public class JfxPopup {

    public static void displayError(String title, String header, String content) {
        display(AlertType.ERROR, title, header, content);
    }

    public static void displayWarning(String title, String header, String content) {
        display(AlertType.WARNING, title, header, content);
    }

    public static void displayInformation(String title, String header, String content) {
        display(AlertType.INFORMATION, title, header, content);
    }

    /**
     * Pose une question oui / non.
     * @param yesDefault true si "oui" est le bouton par defaut, false pour "non".
     * @return true si l'utilisateur a repondu oui.
     */
    public static boolean askYesNo(String title, String header, String content, boolean yesDefault) {
        Alert alert = new Alert(AlertType.CONFIRMATION, content, ButtonType.YES, ButtonType.NO);
        alert.setTitle(title);
        alert.setHeaderText(header);
        ((Button) alert.getDialogPane().lookupButton(ButtonType.YES)).setDefaultButton(yesDefault);
        ((Button) alert.getDialogPane().lookupButton(ButtonType.NO)).setDefaultButton(!yesDefault);
        return alert.showAndWait().orElse(ButtonType.NO) == ButtonType.YES;
    }

    /**
     * Demande un texte a l'utilisateur.
     * @return le texte saisi, "" si rien n'est saisi ou si l'on annule.
     */
    public static String askInfo(String title, String header, String label) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.setTitle(title);
        dialog.setHeaderText(header);
        dialog.setContentText(label);
        return dialog.showAndWait().orElse("");
    }

    private static void display(AlertType type, String title, String header, String content) {
        Alert alert = new Alert(type, content);
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.showAndWait();
    }
}
