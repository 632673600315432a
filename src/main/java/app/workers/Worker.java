/*
 * Worker de l'application, cree par MainCtrl.initialize ; aucun membre n'est encore appele.
 */
package app.workers;

public class Worker implements WorkerItf {

}
