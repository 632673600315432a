/*
 * Interface du worker de l'application ; aucun membre n'est encore appele.
 */
package app.workers;

public interface WorkerItf {

}
