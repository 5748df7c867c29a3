/*
 * Holds a fixed table of advice texts for physical activity, diet and precautions, keyed by
 * integer id. The constructor fills the map once per instance, and getTalk only reads it. The
 * texts cover the days before, during and after menstruation, ovulation, and safe-period
 * contraception.
 */
package com.wellarix.smartpregnancy.engine;

import com.wellarix.smartpregnancy.entity.BabyTalkBean;

import java.util.HashMap;
import java.util.Map;

public class BabyTalkParser {
	
	/**
	 * Only keys 0, 1, 2, 4, 6 and 8 are filled, so any other id makes getTalk return null.
	 */
	private Map<Integer, BabyTalkBean> map;
	
	public BabyTalkParser() {
		// The map is built in the constructor, so each new parser rebuilds all six entries.
		init();
	}
	
	private void init() {
		
		map = new HashMap<Integer, BabyTalkBean>();
		BabyTalkBean bean = null;
		
		// Each entry gets a new bean; reusing one instance would make every key point at the last
		// texts written. The sport text is the same in all six entries.
		bean = new BabyTalkBean();
		bean.sport = "宜坚持参加一些平时经常参加并习惯的运动项目，如慢跑、体操、羽毛球等运动";
		bean.food = "月经前饮食宜清淡，易消化，富营养。可以多吃豆类，鱼类等高蛋白食物，并增加绿叶蔬菜，水果，也要多饮水，以保持大便通畅，减少骨盆充血";
		bean.notice = "避免参加剧烈运动、水上运动等";
		map.put(0, bean);
		
		bean = new BabyTalkBean();
		bean.sport = "宜坚持参加一些平时经常参加并习惯的运动项目，如慢跑、体操、羽毛球等运动";
		bean.food = "月经期要吃营养丰富、容易消化的食物，以利于营养物质的补充，多饮水、多吃蔬菜，可以保持大便通畅，这样也可以减少盆腔充血\n";
		bean.notice = "（1）注意卫生、防止感染：应注意外生殖器的清洁、经期不宜盆浴，可以淋浴，防止上行感染。所使用的卫生巾要柔软、清洁、勤换。\n"
				    + "（2）注意保暖、避免寒冷刺激：如游泳、冷水浴、下水田等，月经期间如果受到突然和过强的冷刺激，可引起经血过少或痛经。\n"
				    + "（3）保持精神愉快，避免精神刺激和情绪波动。\n"
				    + "（4）避免过劳，不宜吃生冷、酸辣、酒类等刺激性食物，多饮开水，保持大便通畅，减少盆腔充血，注意适当休息和保持充足的睡眠 。\n";
		// Keys are inserted out of numeric order; this has no effect because the map is only read
		// by key.
		map.put(4, bean);
		
		
		bean = new BabyTalkBean();
		bean.sport = "宜坚持参加一些平时经常参加并习惯的运动项目，如慢跑、体操、羽毛球等运动";
		bean.food = "月经后需要多补充含蛋白及铁钾钠钙镁的食物，如肉、动物肝、蛋、奶等";
		bean.notice = "避免参加剧烈运动";
		map.put(1, bean);
		
		bean = new BabyTalkBean();
		bean.sport = "宜坚持参加一些平时经常参加并习惯的运动项目，如慢跑、体操、羽毛球等运动";
		bean.food = "注意合理的营养膳食及规律的生活习惯，保持身心愉快";
		bean.notice = "（1）性欲高涨：总体来说，女性在排卵期的性欲会变得特别的旺盛，这也是自然的本能反应，希望怀孕的身体信号达到了最高值。\n"
				    + "（2）抵抗力下降：排卵期内，女性阴道粘液会变得稀薄，这是为了让精子能更容易地通过从而增大受孕的机会。与此同时，女性的鼻腔粘液也会减少，从而增加了细菌浸入人体循环系统的机会。\n"
				    + "（3）饮食下降：专家指出这是人类的自然本能保留至今的结果，排卵期的雌性动物会将更多的注意力放在寻找异性交配上，而不是寻找食物。\n"
				    + "（4）精力旺盛：这个也是人类的自然本能，为了能够成功吸引异性，排卵期的女性会变得神采奕奕，爱表现自己。\n";
		map.put(2, bean);
		
		
		bean = new BabyTalkBean();
		bean.sport = "宜坚持参加一些平时经常参加并习惯的运动项目，如慢跑、体操、羽毛球等运动";
		bean.food = "注意合理的营养膳食及规律的生活习惯，保持身心愉快";
		bean.notice = "少干体力活，要注意休息，保持心情开朗，不要吃刺激食品，不要喝酒和咖啡";
		map.put(6, bean);
		
		bean = new BabyTalkBean();
		bean.sport = "宜坚持参加一些平时经常参加并习惯的运动项目，如慢跑、体操、羽毛球等运动";
		bean.food = "注意合理的营养膳食及规律的生活习惯，保持身心愉快";
		bean.notice = "（1）安全期避孕法只适用于月经周期较规则的女性。\n"
					+ "（2）因女性生理周期会受到情绪及疾病的影响，单以安全期的计算来避孕的失败率偏高，因此建议应该与其他避孕法联合并用。\n"
					+ "（3）计算安全期避孕不适用于月经周期低于21天、高于35天，以及产后或哺乳中的妇女。\n"
				    + "（4）采用安全期避孕前，建议你先记录下半年来的月经周期，以便了解月经的规律性。\n"
				    + "（5）除了推算安全期以外，还应结合测量基础体温、观察白带改变等确定排卵日期，这样才能更好地判断避孕的安全期。\n";
		map.put(8, bean);

	}
	
	/**
	 * Returns null for ids with no entry, such as 3, 5 or 7, so callers must check the result
	 * before reading its fields.
	 */
	public BabyTalkBean getTalk(int id) {
		return map.get(id);
	}

}
