package app.scheduler

import tb.o_2

class RxSchedulerProvider : SchedulerProvider {

    /**
     * Each call fetches its scheduler again. Nothing is cached here.
     */
    override fun mainThread(): o_2 = wb.a_2.a()
    override fun computation(): o_2 = rc.a_2.a()
    override fun io(): o_2 = rc.a_2.b()
}
