/*
 * Runs the JavaFX screen of a password vault: it generates passwords from checkbox and slider
 * options, rates a typed password with indicator images, and keeps a list of site, username and
 * password entries. That list can be saved to or loaded from serialized files under a MesCoffres
 * folder in the user's home directory. The connected flag gates adding, saving and refreshing, and
 * it becomes true only after a vault is created or opened. ListeMotDePasse holds the entries,
 * listeBrute is the object written to disk, and the ListView shows site names. Handlers find an
 * entry by comparing the selected site name with each entry's site.
 */
package app.presentation;

import app.beans.PasswordGenerate;
import app.beans.PasswordList;
import app.beans.PasswordUnique;
import app.helpers.JfxPopup;
import app.workers.Worker;
import app.workers.WorkerItf;
import app.workers.WrkSerialisation;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Slider;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Class MainCtrl , comprend toutes les actions et initialisations du
 * programme.
 *
 */
public class MainCtrl implements Initializable {

    /**
     * Relative image paths that checkPWD loads for the three rating levels: bad, neutral and good.
     */
    public static final String NEUTRAL_PNG = "resources/images/neutral.png";
    public static final String BAD_PNG = "resources/images/bad.png";
    public static final String GOOD_PNG = "resources/images/good.png";

    // ATTRIBUTS
    private WorkerItf wrk;

    @FXML
    private WebView wbv_kali;
    @FXML
    private ListView<String> ltvTousLesMotDePasse;
    @FXML
    private TextArea txtAfficheMotDePasse;
    @FXML
    private PasswordField psfMotDePasseAVerifier;
    @FXML
    private Label lblNbrCaracteres;
    @FXML
    private TextField txfMDPGenere;
    @FXML
    private ImageView img_nbCaracteres;
    @FXML
    private ImageView img_minuscules;
    @FXML
    private ImageView img_majuscules;
    @FXML
    private ImageView img_nombres;
    @FXML
    private ImageView img_symboles;
    @FXML
    private CheckBox chb_minuscules;
    @FXML
    private CheckBox chb_majuscules;
    @FXML
    private CheckBox chb_nombres;
    @FXML
    private CheckBox chb_symboles;
    @FXML
    private Slider sld_nombre;

    /**
     * Owner window for the file chooser; it stays null until setStage is called.
     */
    private Stage stage;
    /**
     * Vault object that enregistrerFichier serializes; it is null until creerCoffre or
     * ouvrirCoffre sets it.
     */
    private PasswordList listeBrute;
    /**
     * Starts false and is set only to true in this class, so once a vault is open the screen stays
     * connected and later create or open calls take their confirmation branch.
     */
    private boolean connected;
    /**
     * serialiseObjet reports success as a boolean, and deserialiseObjet returns an Object that the
     * caller casts to PasswordList.
     */
    WrkSerialisation wrkSerialisation;

    /**
     * Site names rebuilt from ListeMotDePasse on each refresh; it is only a scratch copy for
     * filling the ListView.
     */
    ArrayList<String> sites;
    /**
     * Entries of the open vault, in insertion order; the lookups below depend on this order.
     */
    ArrayList<PasswordUnique> ListeMotDePasse;
    /**
     * Vault name, which also forms the file name <name>.ser when saving.
     */
    String nomDeLaListe;

    /**
     * initialisation de la page d'acceuil
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        this.wrk = new Worker();
        wbv_kali.getEngine().load("http://vault.example/nova/");
        // Starting disconnected makes the add handlers show errors and makes saving do nothing
        // until a vault exists.
        this.connected = false;
        wrkSerialisation = new WrkSerialisation();
        sites = new ArrayList<>();
        ListeMotDePasse = new ArrayList<>();
        nomDeLaListe = "monCoffre";
    }

    @FXML
    public void quitter() {
        // Only a yes answer ends the JavaFX application; entries still in memory are not written
        // by this method.
        boolean sur = JfxPopup.askYesNo("Quitter", "Etes-vous sûr de vouloir quitter ?", "Avez-vous bien enregistrer votre coffre ?", false);
        if (sur) {
            Platform.exit();
        }
    }

    /**
     * Adds the password currently in the generator field as a new entry, asking for its site and
     * username; it needs both an open vault and a non-empty generated password.
     */
    @FXML
    private void ajouterAuCoffre(ActionEvent event) {
        PasswordUnique temp;
        if (connected == true) {
            if (!txfMDPGenere.getText().isEmpty()) {
                String site = JfxPopup.askInfo("Ajout", "Veuillez indiquer le site ou sera utilisé le mot de passe.", "Site");
                String username = JfxPopup.askInfo("Ajout", "Veuillez indiquer le nom d'utilisateur utilisé.", "Nom d'utilisateur");
                String pswd = txfMDPGenere.getText();
                // The PasswordUnique constructor takes password, username, site in that order.
                temp = new PasswordUnique(pswd, username, site);
                ListeMotDePasse.add(temp);
                // Refreshes the view so the new site name appears at once.
                actualiserListe();
            } else {
                JfxPopup.displayError("Erreur", "Pas de mot de passe généré !", "Veuillez générer un mot de passe avant de l'ajouter à votre coffre.");
            }

        } else {
            JfxPopup.displayError("Erreur", "Pas de coffre en cours d'utilisation !", "Veuillez-vous connecter à un de vos coffre pour rajouter un mot de passe.");
        }

    }

    /**
     * Copies the generated password to the system clipboard through AWT; an empty field leaves the
     * clipboard unchanged.
     */
    @FXML
    private void ajouterMDPGenere(ActionEvent event) {
        if (!txfMDPGenere.getText().isEmpty()) {
            String myString = txfMDPGenere.getText();
            StringSelection stringSelection = new StringSelection(myString);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stringSelection, null);
        }
    }

    /**
     * Copies the password of the first entry whose site equals the selected list item. Because of
     * the break, if two entries share site "mail", the one added earlier is always the one copied.
     */
    @FXML
    private void copierMotDePasseCoffre(ActionEvent event) {
        // Guards against no selection, where getSelectedItem returns null.
        if (ltvTousLesMotDePasse.getSelectionModel().getSelectedItem() != null
                && !ltvTousLesMotDePasse.getSelectionModel().getSelectedItem().isEmpty()) {
            String myString;
            String itemSelectionner = ltvTousLesMotDePasse.getSelectionModel().getSelectedItem();
            PasswordUnique passwordUnique;
            Iterator<PasswordUnique> mdpIterator = ListeMotDePasse.iterator();
            while (mdpIterator.hasNext()) {
                passwordUnique = mdpIterator.next();
                if (passwordUnique.getSite().equals(itemSelectionner)) {
                    myString = passwordUnique.getMdp();
                    StringSelection stringSelection = new StringSelection(myString);
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    clipboard.setContents(stringSelection, null);
                    break;
                }
            }
        }
    }

    /**
     * Same lookup as copierMotDePasseCoffre with the same first-match rule, but it copies the
     * username instead of the password.
     */
    @FXML
    private void copierIdentifiant(ActionEvent event) {
        if (ltvTousLesMotDePasse.getSelectionModel().getSelectedItem() != null
                && !ltvTousLesMotDePasse.getSelectionModel().getSelectedItem().isEmpty()) {
            String myString;
            String itemSelectionner = ltvTousLesMotDePasse.getSelectionModel().getSelectedItem();
            PasswordUnique passwordUnique;
            Iterator<PasswordUnique> mdpIterator = ListeMotDePasse.iterator();
            while (mdpIterator.hasNext()) {
                passwordUnique = mdpIterator.next();
                if (passwordUnique.getSite().equals(itemSelectionner)) {
                    myString = passwordUnique.getUsername();
                    StringSelection stringSelection = new StringSelection(myString);
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    clipboard.setContents(stringSelection, null);
                    break;
                }
            }
        }

    }

    /**
     * Writes listeBrute to <home>/MesCoffres/<nomDeLaListe>.ser, so a vault named perso goes to
     * <home>/MesCoffres/perso.ser. It does nothing when no vault is open.
     */
    @FXML
    private void enregistrerFichier() {
        if (connected == true) {
            boolean serialiser = wrkSerialisation.serialiseObjet(System.getProperty("user.home") + File.separator + "MesCoffres" + File.separator + nomDeLaListe + ".ser", listeBrute);
            if (serialiser == true) {
                JfxPopup.displayInformation("Info", "Enregistrement", "Le coffre a été enregistré correctement sous " + System.getProperty("user.home") + File.separator + "MesCoffres !");
            } else {
                JfxPopup.displayError("Erreur", "Erreur lors de la création du nouveau coffre.", "Le fichier existe déjà ou ne peut pas être créé !");
            }
        }
    }

    /**
     * Like ajouterAuCoffre, except that the password is typed in a dialog instead of being taken
     * from the generator field.
     */
    @FXML
    private void ajouterMotDePasseCoffre(ActionEvent event) {
        PasswordUnique temp;
        if (connected == true) {
            String site = JfxPopup.askInfo("Ajout", "Veuillez indiquer le site ou sera utilisé le mot de passe.", "Site");
            String username = JfxPopup.askInfo("Ajout", "Veuillez indiquer le nom d'utilisateur utilisé.", "Nom d'utilisateur");
            String pswd = JfxPopup.askInfo("Ajout", "Veuillez indiquer le mot de passe utilisé.", "Mot de passe");
            temp = new PasswordUnique(pswd, username, site);
            ListeMotDePasse.add(temp);
            actualiserListe();
        } else {
            JfxPopup.displayError("Erreur", "Pas de coffre en cours d'utilisation !", "Veuillez-vous connecter à un de vos coffre pour rajouter un mot de passe.");
        }

    }

    /**
     * Rebuilds the ListView from ListeMotDePasse: it clears the items and the detail text,
     * recomputes sites, then adds each non-empty site name. Entries with an empty site stay in the
     * vault but never appear, so the handlers cannot select them.
     */
    private void actualiserListe() {
        if (connected == true) {
            ltvTousLesMotDePasse.getItems().clear();
            txtAfficheMotDePasse.setText("");
            ObservableList<String> temp;
            if (!ListeMotDePasse.isEmpty()) {
                sites.clear();
                for (PasswordUnique psw : ListeMotDePasse) {
                    sites.add(psw.getSite());
                }
                for (String site : sites) {

                    temp = ltvTousLesMotDePasse.getItems();
                    if (!site.isEmpty()) {
                        temp.add(site);
                    }

                    ltvTousLesMotDePasse.setItems(temp);
                }
            } else {
                // With no entries, the view stays empty after the clear above.
                sites.clear();
                for (String site : sites) {
                    temp = ltvTousLesMotDePasse.getItems();
                    temp.add(site);
                    ltvTousLesMotDePasse.setItems(temp);
                }
            }
        }
    }

    /**
     * On a click, shows the matching entry's password and username in the text area. There is no
     * break, so the last entry with that site wins. With nothing selected the name is null, equals
     * never matches, and the text stays as it was.
     */
    @FXML
    private void afficherMdpEtID(MouseEvent event) {
        PasswordUnique passwordUnique;
        String itemSelectionner = ltvTousLesMotDePasse.getSelectionModel().getSelectedItem();

        Iterator<PasswordUnique> mdpIterator = ListeMotDePasse.iterator();
        while (mdpIterator.hasNext()) {
            passwordUnique = mdpIterator.next();
            if (passwordUnique.getSite().equals(itemSelectionner)) {
                txtAfficheMotDePasse.setText("Mot de passe :" + passwordUnique.getMdp() + "\n\rUsername :" + passwordUnique.getUsername());
            }
        }
    }

    /**
     * When disconnected, it builds a vault around the current, now cleared, list and connects only
     * if the file is written. When connected, it asks for confirmation first and then works in
     * local variables.
     */
    @FXML
    private void creerCoffre(ActionEvent event) {
        if (connected == false) {
            nomDeLaListe = JfxPopup.askInfo("Nom", "Veuillez entrer le nom du nouveau coffre", "Nom");
            String mdp = JfxPopup.askInfo("Login", "Veuillez entrer un mot de passe", "Mot de passe");
            // Clearing the list makes the new vault start with no entries.
            ListeMotDePasse.clear();
            listeBrute = new PasswordList(nomDeLaListe, mdp, ListeMotDePasse);
            // Only this branch creates the MesCoffres folder; the connected branch relies on it
            // already existing.
            File theDir = new File(System.getProperty("user.home"), "MesCoffres");
            if (!theDir.exists()) {
                theDir.mkdirs();
            }
            boolean serialiser = wrkSerialisation.serialiseObjet(System.getProperty("user.home") + File.separator + "MesCoffres" + File.separator + nomDeLaListe + ".ser", listeBrute);
            if (serialiser == true) {
                connected = true;
                JfxPopup.displayInformation("Info", "Connexion", "La connexion a été établie correctement !");
                actualiserListe();
            } else {
                JfxPopup.displayError("Erreur", "Erreur lors de la création du nouveau coffre.", "Le fichier existe déjà ou ne peut pas être créer !");
            }
        } else if (connected == true) {
            boolean sur = JfxPopup.askYesNo("Info", "Sauvegarder", "Avez-vous sauvegarder votre ancien coffre ?", false);
            if (sur == true) {
                sites.clear();
                actualiserListe();
                String nouveauNom = JfxPopup.askInfo("Nom", "Veuillez entrer le nom du nouveau coffre", "Nom");
                String mdp = JfxPopup.askInfo("Login", "Veuillez entrer un mot de passe", "Mot de passe");
                // The new list and vault stay local until serialization succeeds, so a failed
                // write keeps the current vault, name and entries in place.
                ArrayList<PasswordUnique> nouvelleListe = new ArrayList<>();
                PasswordList nouveauCoffre = new PasswordList(nouveauNom, mdp, nouvelleListe);
                boolean serialiser = wrkSerialisation.serialiseObjet(System.getProperty("user.home") + File.separator + "MesCoffres" + File.separator + nouveauNom + ".ser", nouveauCoffre);
                if (serialiser == true) {
                    nomDeLaListe = nouveauNom;
                    ListeMotDePasse = nouvelleListe;
                    listeBrute = nouveauCoffre;
                    connected = true;
                    actualiserListe();
                } else {
                    JfxPopup.displayError("Erreur", "Erreur lors de la création du nouveau coffre.", "Le fichier existe déjà ou ne peut pas être créer !");
                }
            }

        }

    }

    /**
     * Both branches pick a file, ask for a password, deserialize the file and compare the typed
     * password with the stored one. Only on a match do they replace listeBrute, the name and the
     * entries. An open vault first needs a confirmation, and a cancelled chooser gives a warning.
     */
    @FXML
    private void ouvrirCoffre(ActionEvent event) {
        if (connected == true) {
            boolean sur = JfxPopup.askYesNo("Info", "Sauvegarder", "Avez-vous sauvegarder votre ancien coffre ?", false);
            if (sur == true) {
                sites.clear();
                actualiserListe();
                File fichierSelectionner = chooseFile();
                if (fichierSelectionner != null) {
                    String mdp = JfxPopup.askInfo("Login", "Veuillez entrer le mot de passe pour accéder au coffre.", "Mot de passe");
                    PasswordList listeLue = (PasswordList) wrkSerialisation.deserialiseObjet(fichierSelectionner.getPath());
                    String pwdSer = listeLue.getPwd();
                    // The typed password is compared with the stored one by plain string equality;
                    // a mismatch leaves the current state unchanged.
                    if (mdp.equals(pwdSer)) {
                        listeBrute = listeLue;
                        nomDeLaListe = listeBrute.getNomList();
                        JfxPopup.displayInformation("Info", "Connexion", "La connexion a été établie correctement !");
                        ListeMotDePasse = (ArrayList<PasswordUnique>) listeBrute.getListMdp();
                        actualiserListe();
                    } else {
                        JfxPopup.displayWarning("Erreur", "Mot de passe incorrect", "Veuillez entrer le bon mot de passe.");
                    }
                } else {
                    JfxPopup.displayWarning("Erreur", "Fichier non valide", "Veuillez selectionner un fichier valide.");
                }

            }
        } else {
            File fichierSelectionner = chooseFile();
            if (fichierSelectionner != null) {
                String mdp = JfxPopup.askInfo("Login", "Veuillez entrer le pour accéder au coffre mot de passe.", "Mot de passe");
                PasswordList listeLue = (PasswordList) wrkSerialisation.deserialiseObjet(fichierSelectionner.getPath());
                String pwdSer = listeLue.getPwd();
                if (mdp.equals(pwdSer)) {
                    listeBrute = listeLue;
                    nomDeLaListe = listeBrute.getNomList();
                    JfxPopup.displayInformation("Info", "Connexion", "La connexion a été établie correctement !");
                    // Only this branch sets connected, since the other one runs only while it is
                    // already true.
                    connected = true;
                    ListeMotDePasse = (ArrayList<PasswordUnique>) listeBrute.getListMdp();
                    actualiserListe();
                } else {
                    JfxPopup.displayWarning("Erreur", "Mot de passe incorrect", "Veuillez entrer le bon mot de passe.");
                }
            } else {
                JfxPopup.displayWarning("Erreur", "Fichier non valide", "Veuillez selectionner un fichier valide.");
            }
        }
    }

    /**
     * Delegates to the no-argument save, so both signatures behave the same.
     */
    private void enregistrerFichier(ActionEvent event) {
        enregistrerFichier();
    }

    /**
     * Builds a generator from the four checkboxes and the slider. Its constructor takes symbols
     * before numbers, so the argument order differs from the checkbox order.
     */
    @FXML
    private void genererPassword(ActionEvent event) {
        boolean minuscule = chb_minuscules.isSelected();
        boolean majuscule = chb_majuscules.isSelected();
        boolean symboles = chb_symboles.isSelected();
        boolean nombre = chb_nombres.isSelected();
        // The cast truncates the slider value, so 12.7 becomes 12 characters.
        int nbrCaractere = (int) sld_nombre.getValue();
        PasswordGenerate psw = new PasswordGenerate(minuscule, majuscule, symboles, nombre, nbrCaractere);
        String password = psw.generateurMDP();
        txfMDPGenere.setText(password);

    }

    @FXML
    private void changerNbrChar(MouseEvent event) {
        // Uses the same truncating cast as genererPassword, so the label shows the exact length
        // passed to the generator.
        lblNbrCaracteres.setText(String.valueOf((int) sld_nombre.getValue()));

    }

    // Evaluates the password strength and updates the indicator images
    @FXML
    private void checkPWD() {
        String pwd = psfMotDePasseAVerifier.getText();
        // The three images are loaded again on every call from the relative paths above.
        Image bad = new Image(BAD_PNG);
        Image good = new Image(GOOD_PNG);
        Image neutral = new Image(NEUTRAL_PNG);

        // Length rating: below 8 is bad, 8 to 10 is neutral, and above 10 is good.
        if (pwd.length() < 8) {
            try {
                img_nbCaracteres.setImage(bad);
            } catch (Exception e) {
                // A failed update only prints a message and leaves the previous image shown.
                System.out.println("ERREUR: Image pas modifié");
            }
        } else if (pwd.length() >= 8 && pwd.length() <= 10) {
            try {
                img_nbCaracteres.setImage(neutral);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else {
            try {
                img_nbCaracteres.setImage(good);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        }

        int nbrMaj = 0;
        int nbrNbr = 0;
        int nbrMin = 0;
        int nbrSym = 0;

        // Each character is tested against all four classes independently. Symbols are anything
        // that is neither a letter nor a digit, spaces included. A letter with no case counts in
        // none of the classes.
        for (int i = 0; i < pwd.length(); i++) {
            char ch = pwd.charAt(i);
            if (Character.isUpperCase(ch)) {
                nbrMaj++;
            }
            if (Character.isDigit(ch)) {
                nbrNbr++;
            }
            if (Character.isLowerCase(ch)) {
                nbrMin++;
            }
            if (!Character.isLetterOrDigit(ch)) {
                nbrSym++;
            }

        }

        // Each class uses the same thresholds: 0 or 1 is bad, exactly 2 is neutral, 3 or more is
        // good. For "Abc12345!" that gives length 9 neutral, uppercase 1 bad, digits 5 good,
        // lowercase 2 neutral and symbols 1 bad.
        if (nbrMaj <= 1) {
            try {
                img_majuscules.setImage(bad);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else if (nbrMaj <= 2) {
            try {
                img_majuscules.setImage(neutral);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else {
            try {
                img_majuscules.setImage(good);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        }

        if (nbrNbr <= 1) {
            try {
                img_nombres.setImage(bad);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else if (nbrNbr <= 2) {
            try {
                img_nombres.setImage(neutral);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else {
            try {
                img_nombres.setImage(good);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        }

        if (nbrMin <= 1) {
            try {
                img_minuscules.setImage(bad);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else if (nbrMin <= 2) {
            try {
                img_minuscules.setImage(neutral);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else {
            try {
                img_minuscules.setImage(good);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        }

        if (nbrSym <= 1) {
            try {
                img_symboles.setImage(bad);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else if (nbrSym <= 2) {
            try {
                img_symboles.setImage(neutral);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        } else {
            try {
                img_symboles.setImage(good);
            } catch (Exception e) {
                System.out.println("ERREUR: Image pas modifié");
            }
        }

    }

    /**
     * Must be called before chooseFile for the open dialog to have an owner window.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * Lets a user choose a serialized vault file.
     *
     * @return the file object or null if no choice was made
     */
    private File chooseFile() {
        // The dialog opens in the user's home directory and lists only .ser files; showOpenDialog
        // blocks until the user picks a file or cancels.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
        fileChooser.setInitialFileName(System.getProperty("user.home"));

        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Serialized File", "*.ser")
        );
        File selectedFile = fileChooser.showOpenDialog(stage);
        return selectedFile;
    }

    /**
     * Shows a fixed information dialog; it reads and changes no state.
     */
    @FXML
    private void info(ActionEvent event) {
        JfxPopup.displayInformation("Nova Authentificator", "Développer par Nova en 2021", "Made by Nova for Quality");
    }

}
