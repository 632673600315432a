/*
 * La fenetre principale demarree par App.start, comme au lancement : les handlers sont ceux que
 * MainView.fxml relie a MainCtrl. Les dialogues sont remplis et valides depuis le fil du test.
 */
package app.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.App;
import app.beans.PasswordList;
import app.workers.WrkSerialisation;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.*;
import javafx.scene.layout.BorderPane;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test opens a fresh window through App.start, answers its modal dialogs from the test thread
 * by polling, and reads results on the JavaFX thread.
 */
class MainViewTest {
    @TempDir
    static Path home;
    private Scene scene;

    @BeforeAll
    static void demarrerJavaFx() {
        // The shared temporary home must be set before the application starts, so saved vaults
        // land under home/MesCoffres, where the tests read them back.
        System.setProperty("user.home", home.toString());
        // JavaFX can be started only once per JVM, hence a single startup for the whole class.
        Platform.startup(() -> { });
    }

    @BeforeEach
    void ouvrirLaFenetre() throws Exception {
        // A Stage must be built on the JavaFX thread, so the window is opened through surFx.
        scene = surFx(() -> {
            Stage stage = new Stage();
            new App().start(stage);
            return stage.getScene();
        });
    }

    @Test
    void laForceDuMotDePasseChangeLesIndicateurs() throws Exception {
        // Indicators are read in the order: length, lowercase, uppercase, digits, symbols.
        // "abcdefghiJKL" has no digit or symbol, so only those two stay bad.
        assertEquals(List.of("bad", "bad", "bad", "bad", "bad"), indicateurs("Ab1!"));
        assertEquals(List.of("neutral", "neutral", "neutral", "neutral", "neutral"), indicateurs("abXY12!?"));
        assertEquals(List.of("good", "good", "good", "bad", "bad"), indicateurs("abcdefghiJKL"));
    }

    @Test
    void leMotDePasseGenereSuitLeCurseurEtLesClassesPuisEstCopie() throws Exception {
        String mdp = surFx(() -> {
            Slider slider = noeud("#sld_nombre");
            slider.setValue(20);
            // The release handler is called directly with a null event, after which the label must
            // show the slider value, 20.
            slider.getOnMouseReleased().handle(null);
            assertEquals("20", this.<Label>noeud("#lblNbrCaracteres").getText());
            // Once the two letter boxes are cleared, the assertion below expects only digits, so
            // the window must start with digits checked and symbols unchecked.
            this.<CheckBox>noeud("#chb_minuscules").setSelected(false);
            this.<CheckBox>noeud("#chb_majuscules").setSelected(false);
            this.<Button>noeud("#btnGenerer").fire();
            this.<Button>noeud("#btnCopier").fire();
            return this.<TextField>noeud("#txfMDPGenere").getText();
        });
        assertTrue(mdp.matches("[0-9]{20}"), mdp);
        // The copy button must have put exactly the generated text on the system clipboard.
        assertEquals(mdp, pressePapiers());
    }

    @Test
    void unCoffreEstCreeRempliAfficheCopieEtEnregistre() throws Exception {
        // The click opens a modal dialog that blocks its caller, so it is only queued here.
        // repondre then answers the dialog from the test thread.
        Platform.runLater(() -> this.<Button>noeud("#btnAjouterMotDePasse").fire());
        assertEquals("Pas de coffre en cours d'utilisation !", repondre(""));

        // Creating a vault asks for a name, then a password, then shows a "Connexion" message.
        Platform.runLater(() -> menu("Créer un coffre").fire());
        repondre("perso");
        repondre("secret");
        assertEquals("Connexion", repondre(""));
        // Adding an entry asks for the site, the user name and the password, in that order.
        Platform.runLater(() -> this.<Button>noeud("#btnAjouterMotDePasse").fire());
        repondre("site1");
        repondre("alice");
        repondre("mdp1");
        String genere = surFx(() -> {
            this.<Button>noeud("#btnGenerer").fire();
            return this.<TextField>noeud("#txfMDPGenere").getText();
        });
        // Adding the generated password asks only for the site and user. The saved file must later
        // hold it as the second entry.
        Platform.runLater(() -> this.<Button>noeud("#btnAjouterAuCoffre").fire());
        repondre("site2");
        repondre("bob");

        String affiche = surFx(() -> {
            ListView<String> liste = noeud("#ltvTousLesMotDePasse");
            // The list shows sites in insertion order.
            assertEquals(List.of("site1", "site2"), liste.getItems());
            liste.getSelectionModel().select("site1");
            // The click handler is called with a null event to show the selected entry.
            liste.getOnMouseClicked().handle(null);
            this.<Button>noeud("#btnCopierMotDePasse").fire();
            return this.<TextArea>noeud("#txtAfficheMotDePasse").getText();
        });
        assertTrue(affiche.contains("mdp1") && affiche.contains("alice"), affiche);
        assertEquals("mdp1", pressePapiers());
        surFx(() -> {
            this.<Button>noeud("#btnCopierIdentifiant").fire();
            return null;
        });
        assertEquals("alice", pressePapiers());

        Platform.runLater(() -> menu("Enregistrer").fire());
        assertEquals("Enregistrement", repondre(""));
        // Saving writes home/MesCoffres/<vault name>.ser.
        File fichier = home.resolve("MesCoffres").resolve("perso.ser").toFile();
        PasswordList relu = (PasswordList) new WrkSerialisation().deserialiseObjet(fichier.getPath());
        assertEquals("secret", relu.getPwd());
        assertEquals(genere, relu.getListMdp().get(1).getMdp());

        Platform.runLater(() -> menu("À propos").fire());
        assertEquals("Développer par Nova en 2021", repondre(""));
    }

    @Test
    void unMauvaisMotDePasseALOuvertureGardeLeCoffreCourant() throws Exception {
        // A second vault is written straight into home, not under MesCoffres.
        new WrkSerialisation().serialiseObjet(home.resolve("autre.ser").toString(), new PasswordList("autre", "autrepw", List.of()));
        Platform.runLater(() -> menu("Créer un coffre").fire());
        repondre("courant");
        repondre("secret");
        repondre("");
        Platform.runLater(() -> this.<Button>noeud("#btnAjouterMotDePasse").fire());
        repondre("site1");
        repondre("alice");
        repondre("mdp1");

        Platform.runLater(() -> menu("Ouvrir un coffre").fire());
        // Opening while a vault is in use first asks "Sauvegarder", and Yes is pressed rather than
        // the default.
        assertEquals("Sauvegarder", repondre("", bouton -> bouton.getText().equals(ButtonType.YES.getText())));
        // The file chooser is native rather than a JavaFX window, so repondre cannot find it; the
        // pause lets it appear and take focus.
        Thread.sleep(2000);
        surFx(() -> {
            // Le selecteur de fichier est natif : on y tape ./autre.ser puis Entree
            Robot robot = new Robot();
            // Each word is a KeyCode constant name typed in turn. The relative path finds the file
            // only if the chooser opens in home.
            for (String touche : "PERIOD SLASH A U T R E PERIOD S E R ENTER".split(" ")) {
                robot.keyType(KeyCode.valueOf(touche));
            }
            return null;
        });
        // A wrong password for autre shows "Mot de passe incorrect"; the save below must still
        // contain the current vault's entry.
        repondre("faux");
        assertEquals("Mot de passe incorrect", repondre(""));

        Platform.runLater(() -> menu("Enregistrer").fire());
        assertEquals("Enregistrement", repondre(""));
        File fichier = home.resolve("MesCoffres").resolve("courant.ser").toFile();
        PasswordList relu = (PasswordList) new WrkSerialisation().deserialiseObjet(fichier.getPath());
        assertEquals("site1", relu.getListMdp().get(0).getSite());
    }

    @Test
    void quitterPoseLaQuestionEtNonGardeLaFenetre() throws Exception {
        Platform.runLater(() -> menu("Quitter").fire());
        // The dialog is answered with its default button, and the window must stay open, so the
        // quit question defaults to No.
        assertEquals("Etes-vous sûr de vouloir quitter ?", repondre(""));
        assertTrue(surFx(() -> scene.getWindow().isShowing()));
    }

    private List<String> indicateurs(String mdp) throws Exception {
        return surFx(() -> {
            PasswordField champ = noeud("#psfMotDePasseAVerifier");
            champ.setText(mdp);
            champ.getOnKeyReleased().handle(null);
            // Each image URL is cut after its last slash and stripped of ".png", leaving a name
            // such as "bad".
            return List.of("#img_nbCaracteres", "#img_minuscules", "#img_majuscules", "#img_nombres", "#img_symboles")
                    .stream().map(id -> this.<ImageView>noeud(id).getImage().getUrl().replaceAll(".*/|\\.png", ""))
                    .toList();
        });
    }

    @SuppressWarnings("unchecked")
    private <N extends Node> N noeud(String id) {
        // Looks up a node by CSS id; the cast is unchecked and the result is null when no node
        // matches.
        return (N) scene.lookup(id);
    }

    private MenuItem menu(String texte) {
        // Expects a BorderPane root with a MenuBar on top, and searches the items of every menu
        // for the exact text. get throws if no item matches.
        return ((MenuBar) ((BorderPane) scene.getRoot()).getTop()).getMenus().stream()
                .flatMap(m -> m.getItems().stream()).filter(i -> texte.equals(i.getText())).findFirst().get();
    }

    private static String pressePapiers() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** Attend le prochain dialogue, y tape la reponse s'il a un champ, presse son bouton par defaut et rend son en-tete. */
    private static String repondre(String reponse) throws Exception {
        // The default button is Yes or No for a question and OK for a message or an input dialog.
        return repondre(reponse, Button::isDefaultButton);
    }

    /** Comme repondre, mais presse le bouton choisi. */
    private static String repondre(String reponse, Predicate<Button> bouton) throws Exception {
        // Polls up to 200 times at 50 ms intervals, about ten seconds, before failing.
        for (int essai = 0; essai < 200; essai++) {
            String entete = surFx(() -> {
                for (Window fenetre : Window.getWindows()) {
                    // The window list is read on the JavaFX thread, and the first showing window
                    // with a DialogPane root is taken.
                    if (fenetre.isShowing() && fenetre.getScene().getRoot() instanceof DialogPane dialogue) {
                        // Only input dialogs contain a text field; alerts are answered by their
                        // button alone.
                        if (dialogue.lookup(".text-field") instanceof TextField champ) {
                            champ.setText(reponse);
                        }
                        // get throws if no button of the dialog matches the predicate.
                        dialogue.getButtonTypes().stream().map(type -> (Button) dialogue.lookupButton(type))
                                .filter(bouton).findFirst().get().fire();
                        return dialogue.getHeaderText();
                    }
                }
                return null;
            });
            if (entete != null) {
                return entete;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("aucun dialogue");
    }

    private static <T> T surFx(Callable<T> action) throws Exception {
        FutureTask<T> tache = new FutureTask<>(action);
        Platform.runLater(tache);
        // get blocks the test thread until the action has run on the JavaFX thread. It rethrows a
        // failure inside the action, such as a failed assertion, wrapped in ExecutionException.
        return tache.get();
    }
}
