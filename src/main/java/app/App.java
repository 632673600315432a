/*
 * Starts a JavaFX window whose content is built from an FXML view, then hands the stage to the
 * controller that FXML created. The controller also takes over window closing. If loading fails,
 * an error popup is shown and the process exits with -1, so the code after the try can rely on
 * loader and mainView being set.
 */
package app;

import app.helpers.JfxPopup;
import app.presentation.MainCtrl;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class App extends Application {
    private static final String TITLE = "Kali Authentificator";
    private static final String LOGO = "resources/images/app_logo.png";
    private static final String FXML = "/app/presentation/MainView.fxml";
    private static final String ERROR_TITLE = "Erreur";
    private static final String ERROR_MSG = "App.start:\nProbl\u00e8me avec le fichier";

    
    @Override
    public void start(Stage stage) {
        // 1. Charger la vue + le controller
        FXMLLoader loader = null;
        Parent mainView = null;
        
        try {
            loader = new FXMLLoader(getClass().getResource(FXML));
            mainView = loader.load();
        } catch (IllegalStateException | IOException ex) {
            String errMsg = ERROR_MSG + " " + FXML + ".\n\n" 
                    + ex.getMessage();
            JfxPopup.displayError(ERROR_TITLE, null, errMsg);
            // Exiting here keeps loader and mainView non-null below; without it the getController
            // call would throw a NullPointerException.
            System.exit(-1);
        }
        // This is the controller instance FXML created for this view; it receives the stage so it
        // can act on the window.
        MainCtrl mainCtrl = loader.getController();
        mainCtrl.setStage(stage);
        
        // 2. Creer la scene et la configurer dans le stage
        Scene scene = new Scene(mainView);
        stage.setScene(scene);
        stage.setTitle(TITLE);
        stage.getIcons().add(new Image(LOGO));
        stage.show();
        
        // 3. Faire appel au controller pour gerer la fermeture
        stage.setOnCloseRequest(event -> {
            // Consuming the event stops JavaFX from closing the window itself; whether and how it
            // closes is left to mainCtrl.quitter().
            event.consume();
            mainCtrl.quitter();
        });
    }
    
    public static void main(String[] args) {
        launch();
    }
}
